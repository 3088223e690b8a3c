/*
 * Sets a view's window insets listener directly, replacing any listener it had before.
 */
package unnamed;

import android.view.View;

public final class InsetsHelper {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
