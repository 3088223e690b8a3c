/*
 * Shows a single banner ad inside a LinearLayout and ties its loading to the activity lifecycle.
 * createBanner() first checks the "disabled_until" time stored in shared preferences, then adds a
 * new view to the container and registers the controller as a lifecycle observer. From then on,
 * onStart() shows the view, registers a default-network callback and calls requestAd(). onStop()
 * hides the view and cancels the handler retry, the layout listener and the network callback, and
 * onDestroy() also removes and destroys the view. requestAd() waits for the container to be laid
 * out by registering a global layout listener, and the adapter objects receive this controller so
 * they can reach its fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.classicradio.BuildConfig;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

/**
 * Owns one banner view inside the container. The lifecycle callbacks onDestroy, onStart and onStop
 * destroy it, show it and request an ad, or hide it and stop listening.
 */
public final class BannerAdController implements DefaultLifecycleObserver {
    /**
     * This is the same preferences file and key that InterstitialAdManager reads. The stored value
     * is a wall-clock time in milliseconds, and ads stay off until that time. A missing key reads
     * as 0, so ads are enabled.
     */
    private static final String PREFS_NAME = "ad_settings";
    private static final String KEY_DISABLED_UNTIL = "disabled_until";

    public final ComponentActivity context;
    public final LinearLayout container;
    /**
     * The handler runs on the main looper, so posted retries run on the UI thread next to the view
     * code. destroy() and onStop() remove retryRunnable from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BannerAdView bannerView = null;
    /**
     * This is the same object as context. Its lifecycle drives onStart, onStop and onDestroy, and
     * requestAd() checks it for finishing or destroyed.
     */
    public final ComponentActivity owner;
    public boolean released;
    /**
     * This is set just before loadAd(). While it is true, requestAd() returns early, so a repeated
     * onStart() does not start a second load. destroy() clears it.
     */
    public boolean adRequested;
    public LayoutListenerAdapter layoutListener;
    public NetworkCallbackAdapter networkCallback;
    public int retryCount;
    public boolean visible = false;

    public boolean layoutRetryPending;

    /**
     * The same runnable instance must go to removeCallbacks(); otherwise a pending retry would not
     * be cancelled.
     */
    public final BannerTask retryRunnable = new BannerTask(0, this);

    public BannerAdController(LinearLayout container, ComponentActivity context) {
        this.container = container;
        this.context = context;
        this.owner = context;
    }

    public void createBanner() {
        Context appContext = this.context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Example: if disabled_until is now plus 3600000, disabled is true for the next hour, the
        // container is set to GONE and no view is created.
        boolean disabled = System.currentTimeMillis() < prefs.getLong(KEY_DISABLED_UNTIL, 0);
        if (disabled) {
            container.setVisibility(View.GONE);
            return;
        }
        // A second call adds no extra view. A container already set to GONE, for example by the
        // check above, also stops creation.
        if (bannerView != null || container.getVisibility() == View.GONE) return;
        try {
            BannerAdView newView = new BannerAdView(this.context);
            container.addView(newView);
            newView.setBannerAdEventListener(new AdListenerAdapter(6, this));
            // The field is assigned only after the constructor, addView and the listener setup all
            // succeed, so a failure leaves it null.
            bannerView = newView;
        } catch (Exception e) {
            Log.w("Yandex Ads", "Failed to create banner", e);
            return;
        }
        // The lifecycle library brings a newly added observer up to the owner's current state. For
        // an activity that has already started, this means onStart() runs right away and triggers
        // the first request.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        } else {
            visible = true;
            requestAd();
        }
    }

    @Override public void onDestroy(LifecycleOwner owner) { destroy(); }

    /**
     * Retries and listeners are stopped before the view is removed, so no callback reaches a
     * destroyed view. The flags are cleared at the end so createBanner() can build a fresh banner.
     */
    public void destroy() {
        visible = false;
        handler.removeCallbacks(retryRunnable);
        layoutRetryPending = false;
        removeLayoutListener();
        unregisterNetworkListener();
        if (owner != null) owner.getLifecycle().removeObserver(this);
        BannerAdView v = bannerView;
        if (v != null) {
            try {
                container.removeView(v);
                v.destroy();
            } catch (Exception e) {
                Log.w("Yandex Ads", "Banner destroy failed", e);
            }
            // The field is cleared even if removeView() or destroy() threw, so the broken view is
            // not reused.
            bannerView = null;
        }
        released = false;
        adRequested = false;
    }

    @Override public void onStart(LifecycleOwner owner) {
        visible = true;
        BannerAdView v = bannerView;
        if (v != null) v.setVisibility(View.VISIBLE);
        // When released is true, the view is only made visible again. No callback is registered
        // and no ad is requested.
        if (released) return;
        // The network callback is registered once per visible period, because onStop() unregisters
        // it and sets the field to null.
        if (networkCallback == null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)
                        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    networkCallback = new NetworkCallbackAdapter(1, this);
                    cm.registerDefaultNetworkCallback(networkCallback);
                }
            } catch (Exception e) {
                Log.w("Yandex Ads", "registerNetworkCallback failed", e);
                networkCallback = null;
            }
        }
        // This call may still only register a layout listener if the container has no width yet.
        requestAd();
    }

    /**
     * The view is kept but made invisible. Retries and listeners stop until onStart() runs again.
     */
    @Override public void onStop(LifecycleOwner owner) {
        visible = false;
        handler.removeCallbacks(retryRunnable);
        layoutRetryPending = false;
        removeLayoutListener();
        unregisterNetworkListener();
        BannerAdView v = bannerView;
        // INVISIBLE keeps the container's layout space. GONE is what createBanner() treats as a
        // reason not to create a view.
        if (v != null) v.setVisibility(View.INVISIBLE);
    }

    public void requestAd() {
        if (bannerView == null || released || adRequested) return;
        if (!visible) return;
        if (owner.isFinishing() || owner.isDestroyed()) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The disable window is checked again here, because it can start after the banner was
        // created.
        if (System.currentTimeMillis() < prefs.getLong(KEY_DISABLED_UNTIL, 0)) return;
        // isShown() is false while any ancestor is hidden, and the width is 0 before the first
        // layout. Only one listener is added, thanks to the field check. adRequested stays false,
        // so a later call can still load.
        if (!container.isShown() || container.getWidth() == 0) {
            if (layoutListener == null) {
                layoutListener = new LayoutListenerAdapter(1, this);
                container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
            return;
        }
        // Any scheduled retry is cancelled, because this call starts the load itself.
        handler.removeCallbacks(retryRunnable);
        layoutRetryPending = false;
        // The flag is set before loadAd(), so a call made during the load returns at the guard
        // above.
        adRequested = true;
        // The size is computed only once per view; later loads reuse it. Example: a width of 1080
        // px at density 2.625 gives Math.round(411.43), which is 411 dp for the sticky size.
        if (bannerView.getAdSize() == null) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            int w = container.getWidth();
            int baseW = w > 0 ? w : dm.widthPixels;
            bannerView.setAdSize(BannerAdSize.sticky(context, Math.round(baseW / dm.density)));
        }
        bannerView.loadAd(new AdRequest.Builder(BuildConfig.YANDEX_BANNER_ID).build());
    }

    public void removeLayoutListener() {
        if (layoutListener != null) {
            // removeOnGlobalLayoutListener can throw when the observer is no longer alive. The
            // field is cleared either way.
            try { container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener); }
            catch (Exception e) { /* ignore */ }
            layoutListener = null;
        }
    }

    public void unregisterNetworkListener() {
        if (networkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)
                        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // If no ConnectivityManager is available, the call is skipped, but the field is
                // still cleared below.
                if (cm != null) cm.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                // ignore
            }
            // Cleared even if unregistering throws, so onStart() can register a fresh callback.
            networkCallback = null;
        }
    }
}
