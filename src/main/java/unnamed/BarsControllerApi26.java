/*
 * Adds nothing to BarsControllerBase; it passes the window, view holder and mode straight to it.
 */
package unnamed;

import android.view.Window;

public final class BarsControllerApi26 extends BarsControllerBase {
    public BarsControllerApi26(Window window, KeyboardController keyboard, int mode) { super(window, keyboard, mode); }
}
