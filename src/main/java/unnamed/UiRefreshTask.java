/*
 * A Runnable that reads MainActivity.currentActivity only when it runs. It therefore reaches
 * whichever activity is current at that moment, and it skips the refresh when none is held.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** Refreshes the current MainActivity, if any. */
public final class UiRefreshTask implements Runnable {
    public final int which;

    public UiRefreshTask(int which) { this.which = which; }

    @Override
    public void run() {
        MainActivity a = (MainActivity) MainActivity.currentActivity.get();
        if (a != null) a.refreshPlayerUi();
    }
}
