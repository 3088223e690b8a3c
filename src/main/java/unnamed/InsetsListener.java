/*
 * Adds system bar insets to the padding of two views from one callback, run on every insets
 * change.
 */
package unnamed;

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
        // The base paddings are stored once, so repeated callbacks add insets to them and not to
        // the last result: topPad 8 with a 24 px status bar always gives 32, never 56.
        root.setPadding(root.getPaddingLeft(), topPad + insets.getSystemWindowInsetTop(), root.getPaddingRight(), root.getPaddingBottom());
        bar.setPadding(left + insets.getSystemWindowInsetLeft(), bar.getPaddingTop(),
                right + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
        // Insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
