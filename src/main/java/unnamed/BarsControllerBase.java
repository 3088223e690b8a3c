/*
 * Sets light or dark bar icons by one of two routes chosen by mode: the window's insets controller
 * when mode is 1, otherwise the system UI flags of the view held by keyboard. Both public methods
 * go through set, passing the matching appearance bit and legacy flag.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/** mode 1 uses the window's insets controller (API 30+), mode 0 the decor view's flags. */
public class BarsControllerBase extends BarsController {
    public final Window window;
    public final KeyboardController keyboard;
    public final int mode;

    public BarsControllerBase(Window window, KeyboardController keyboard, int mode) {
        this.window = window; this.keyboard = keyboard; this.mode = mode;
    }

    @Override public void setLightStatusBars(boolean light) {
        set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override public void setLightNavigationBars(boolean light) {
        set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    private void set(int appearance, int flag, boolean on) {
        if (mode == 1) {
            // The mask limits the change to this one bit: passing the bit sets it and passing 0
            // clears it, leaving other appearance bits as they are.
            window.getInsetsController().setSystemBarsAppearance(on ? appearance : 0, appearance);
        } else {
            View decor = keyboard.view;
            int flags = decor.getSystemUiVisibility();
            // Read, modify and write keeps every other visibility flag; turning light status bars
            // off clears only that bit.
            decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
        }
    }
}
