/*
 * A posted task that acts on which: 2 shows an interstitial with no dismiss callback, and any
 * other value starts playback.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** 2: shows an interstitial after the user paused; 3: starts the live stream after a fresh launch. */
public final class MainTask implements Runnable {
    public final MainActivity activity;
    public final int which;

    public MainTask(MainActivity activity, int which) { this.activity = activity; this.which = which; }

    @Override
    public void run() {
        if (which == 2) {
            InterstitialAdManager.getInstance(activity).showAd(activity, null);
        } else if (!MainActivity.isPlaying() && !MainActivity.isLoading()) {
            activity.togglePlayback();
        }
    }
}
