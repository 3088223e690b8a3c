/*
 * Adds nothing to BarsControllerBase and forwards its window, view holder and mode unchanged.
 */
package unnamed;

import android.view.Window;

public final class BarsControllerApi35 extends BarsControllerBase {
    public BarsControllerApi35(Window window, KeyboardController keyboard, int mode) { super(window, keyboard, mode); }
}
