/*
 * Follows one shown interstitial. A successful show stores the current wall-clock time under the
 * manager's last-shown key. A dismissal and a failed show end the same way: the manager's showing
 * flag is cleared, the callback runs and the next ad starts loading.
 */
package unnamed;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

/** A shown interstitial: records the show, and once it is gone runs onDismissed once and loads the next. */
public final class InterstitialEventListener implements InterstitialAdEventListener {
    public final InterstitialAdManager manager;
    public Runnable onDismissed;

    public InterstitialEventListener(InterstitialAdManager manager, InterstitialAd ad, Runnable onDismissed) {
        this.manager = manager; this.onDismissed = onDismissed;
    }

    @Override
    public void onAdShown() {
        manager.context.getSharedPreferences(InterstitialAdManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(InterstitialAdManager.KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }

    @Override public void onAdDismissed() { finish(); }

    @Override public void onAdFailedToShow(AdRequestError error) { finish(); }

    private void finish() {
        manager.showing = false;
        // The callback is taken and nulled before it runs, so it runs at most once even if both a
        // dismissal and a failure arrive.
        Runnable r = onDismissed;
        onDismissed = null;
        if (r != null) r.run();
        manager.loadAd();
    }
}
