/*
 * Records the refresh time in lastUpdateAt, refreshes the player screen, then posts itself to the
 * activity's handler again 1000 ms later, so it repeats for as long as that handler keeps it.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** 8: refreshes the player screen every second while the activity is resumed. */
public final class ActivityTask implements Runnable {
    public final int which;
    public final MainActivity activity;

    public ActivityTask(int which, MainActivity activity) { this.which = which; this.activity = activity; }

    @Override
    public void run() {
        activity.lastUpdateAt = System.currentTimeMillis();
        activity.refreshPlayerUi();
        activity.mHandler.postDelayed(this, 1000L);
    }
}
