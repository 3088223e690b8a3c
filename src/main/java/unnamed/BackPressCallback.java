/*
 * Passes the back key to MainActivity's exit dialog; created enabled, so it takes every back press
 * while it is registered.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.classsicradio.activities.MainActivity;

/** 1: the back key shows the exit dialog. */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public final int which;

    public BackPressCallback(MainActivity activity, int which) { super(true); this.activity = activity; this.which = which; }

    @Override public void handleOnBackPressed() { activity.showExitDialog(); }
}
