/*
 * Holds one view, whose system UI flags BarsControllerBase reads and writes in mode 0.
 */
package unnamed;

import android.view.View;

/** The view whose window the bars controllers work on. */
public final class KeyboardController {
    public final View view;

    public KeyboardController(View view) { this.view = view; }
}
