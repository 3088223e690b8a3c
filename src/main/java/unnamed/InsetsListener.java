package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/** Root: its own top padding plus the status bar; bottom bar: its own side and bottom padding plus the bars. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final View bar, root;
    public final int left, right, bottom, topPad;

    public InsetsListener(View bar, int left, int right, int bottom, View root, int topPad) {
        this.bar = bar; this.left = left; this.right = right; this.bottom = bottom; this.root = root; this.topPad = topPad;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Insets status = insets.getInsets(WindowInsets.Type.statusBars());
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        root.setPadding(root.getPaddingLeft(), topPad + status.top, root.getPaddingRight(), root.getPaddingBottom());
        bar.setPadding(left + bars.left, bar.getPaddingTop(), right + bars.right, bottom + bars.bottom);
        return insets;
    }
}
