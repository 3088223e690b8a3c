/*
 * Runs once the consent check is done: it turns on the shared interstitial manager and starts
 * loading an ad, so no interstitial loads before that point.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

/** The consent check is done: interstitials are enabled and one is loaded. */
public final class ConsentListener implements Runnable {
    public final MainActivity activity;
    public final ConsentInfo info;

    public ConsentListener(MainActivity activity, ConsentInfo info) { this.activity = activity; this.info = info; }

    @Override
    public void run() {
        InterstitialAdManager m = InterstitialAdManager.getInstance(activity);
        m.enabled = true;
        m.loadAd();
    }
}
