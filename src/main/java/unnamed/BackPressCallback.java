package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** 1: the back key shows the exit dialog. */
public final class BackPressCallback implements Runnable {
    public final MainActivity activity;
    public final int which;

    public BackPressCallback(MainActivity activity, int which) { this.activity = activity; this.which = which; }

    @Override public void run() { activity.showExitDialog(); }
}
