/*
 * Sends ad load results to one of two owners: the interstitial manager when which is 5, otherwise
 * the banner controller. A loaded interstitial is stored and its loading flag cleared; a failed
 * one also records the failure time. A loaded banner resets the retry count, and a failed one
 * schedules another request while the banner is visible.
 */
package unnamed;

import android.os.SystemClock;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

/** 6: the banner's load results (BannerAdController); 5: the interstitial's (InterstitialAdManager). */
public final class AdListenerAdapter implements BannerAdEventListener, InterstitialAdLoadListener {
    public final int which;
    public final Object target;

    public AdListenerAdapter(int which, Object target) { this.which = which; this.target = target; }

    @Override
    public void onAdLoaded() { ((BannerAdController) target).retryCount = 0; }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAdManager m = (InterstitialAdManager) target;
        m.interstitialAd = ad;
        m.loading = false;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        if (which == 5) {
            InterstitialAdManager m = (InterstitialAdManager) target;
            m.loading = false;
            m.lastFailureTime = SystemClock.elapsedRealtime();
            return;
        }
        BannerAdController c = (BannerAdController) target;
        c.adRequested = false;
        // Retries back off by 30 s a failure, up to 5 min.
        if (c.visible) c.handler.postDelayed(c.retryRunnable, Math.min(30_000L * ++c.retryCount, 300_000L));
    }
}
