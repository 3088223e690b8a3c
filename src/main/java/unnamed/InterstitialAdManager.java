/*
 * Keeps one process-wide interstitial ad, loading it ahead of time and showing it only when
 * several checks pass. loadAd() starts a load through the SDK loader, with an AdListenerAdapter
 * receiving the result. It is skipped when the manager is disabled, an ad is already held or
 * loading, a show is in progress, the last failure was under a minute ago, or the shared
 * "disabled_until" time lies in the future. showAd() checks the in-memory cooldown, clears a stuck
 * showing flag, and refuses car, TV and automotive devices, active radio playback and a show
 * within the last four minutes. On success it hands the ad and the onDismissed callback to an
 * InterstitialEventListener. Otherwise it calls loadAd() and runs onDismissed at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;

import com.app.classicradio.BuildConfig;
import com.app.classsicradio.services.RadioService;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public final class InterstitialAdManager {

    /**
     * getInstance() creates this on first use. The method is synchronized, so parallel first calls
     * still produce one instance.
     */
    public static InterstitialAdManager instance;

    public final Context context;
    public InterstitialAdLoader loader;
    public InterstitialAd interstitialAd;
    public boolean loading;
    public boolean showing;
    public boolean enabled;
    /**
     * This holds the elapsedRealtime() value of the last load failure; 0 means there has been
     * none.
     */
    public long lastFailureTime;
    /**
     * This is set on every loadAd() call, including calls that return early at the guards.
     */
    public boolean requested;

    private static final long RETRY_DELAY_MS = 60_000;
    /**
     * Если onAdDismissed() не пришёл, через этот срок флаг показа
     * сбрасывается автоматически.
     */
    private static final long AUTO_DISMISS_MS = 10 * 60_000;
    /**
     * This limit is compared against the wall-clock time stored under KEY_LAST_SHOWN, not against
     * elapsedRealtime().
     */
    private static final long COOLDOWN_MS = 4 * 60_000;
    /** Момент последнего показа (elapsedRealtime). */
    public long lastShownTime;
    /** До этого момента (elapsedRealtime) показ не выполняется. */
    public long cooldownUntil;

    static final String PREFS_NAME = "ad_settings";
    private static final String KEY_DISABLED_UNTIL = "disabled_until";
    static final String KEY_LAST_SHOWN = "interstitial_last_shown";

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public static synchronized InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the long-lived singleton keeps no reference to
            // the calling activity.
            instance = new InterstitialAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd() {
        requested = true;
        if (!enabled || interstitialAd != null || loading) return;
        if (showing) return;
        // Example: a failure at 100000 ms blocks a call at 130000 ms (30000 < 60000) but allows
        // one at 170000 ms (70000 ms have passed).
        if (lastFailureTime != 0 && SystemClock.elapsedRealtime() - lastFailureTime < RETRY_DELAY_MS) return;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (System.currentTimeMillis() < prefs.getLong(KEY_DISABLED_UNTIL, 0)) return;

        try {
            if (loader == null) loader = new InterstitialAdLoader(context);
            // The flag is set before loadAd() so overlapping calls return early. The catch block
            // resets it if the call throws.
            loading = true;
            loader.loadAd(new AdRequest.Builder(BuildConfig.YANDEX_INTERSTITIAL_ID).build(),
                    new AdListenerAdapter(5, this));
        } catch (Exception e) {
            loading = false;
            lastFailureTime = SystemClock.elapsedRealtime();
            Log.w("Yandex Interstitial", "Interstitial load error", e);
        }
    }

    /** Показывает интерстициал, если можно; иначе сразу вызывает onDismissed. */
    public void showAd(Activity activity, Runnable onDismissed) {
        // Every break out of this labeled block means no show: control falls through to loadAd()
        // and an immediate onDismissed.
        showAttempt:
        {
            // Сначала проверяем кулдаун
            if (SystemClock.elapsedRealtime() < cooldownUntil) break showAttempt;
            // Если showing застрял (ad завис) — сбрасываем
            if (showing && SystemClock.elapsedRealtime() - lastShownTime > AUTO_DISMISS_MS) showing = false;
            if (interstitialAd == null || showing
                    || activity.isFinishing() || activity.isDestroyed()) break showAttempt;
            // Не показываем в машине и на телевизоре
            int uiModeType = activity.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK;
            if (uiModeType == Configuration.UI_MODE_TYPE_CAR
                    || uiModeType == Configuration.UI_MODE_TYPE_TELEVISION
                    || activity.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                break showAttempt;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (System.currentTimeMillis() < prefs.getLong(KEY_DISABLED_UNTIL, 0)) break showAttempt;
            try {
                RadioService svc = RadioServiceConnection.service;
                // An exception while asking the service is ignored, and the show goes ahead.
                if (svc != null && svc.isPlaying()) break showAttempt;
            } catch (Exception ignored) {}
            long lastShown = prefs.getLong(KEY_LAST_SHOWN, 0);
            // Метка из будущего (часы переведены назад) не блокирует показ
            long wallNow = System.currentTimeMillis();
            // Example: a lastShown of wallNow minus 120000 is under 240000, so the show is
            // skipped. A lastShown later than wallNow fails the second test, so it does not block
            // the show.
            if (lastShown > 0 && lastShown <= wallNow && wallNow - lastShown < COOLDOWN_MS) break showAttempt;

            InterstitialAd ad = interstitialAd;
            // The field is cleared before the show, so the same ad cannot be shown twice and
            // loadAd() may fetch the next one once showing is false.
            interstitialAd = null;
            showing = true;
            lastShownTime = SystemClock.elapsedRealtime();

            // The listener is attached before show(), so it catches every event the show raises
            // and carries onDismissed.
            ad.setAdEventListener(new InterstitialEventListener(this, ad, onDismissed));
            try {
                ad.show(activity);
            } catch (Exception e) {
                Log.w("Yandex Interstitial", "Interstitial show error", e);
                // When show() throws, the state is reset and onDismissed runs here, because the
                // listener will never fire.
                showing = false;
                ad.setAdEventListener(null);
                if (onDismissed != null) onDismissed.run();
            }
            return;
        }
        loadAd();
        if (onDismissed != null) onDismissed.run();
    }
}
