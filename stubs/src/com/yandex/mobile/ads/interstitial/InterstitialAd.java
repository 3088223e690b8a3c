package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): shown, then dismissed. */
public final class InterstitialAd {
    private InterstitialAdEventListener listener;

    public void setAdEventListener(InterstitialAdEventListener listener) { this.listener = listener; }

    /**
     * No ad appears, and onAdFailedToShow is never called.
     */
    public void show(Activity activity) {
        InterstitialAdEventListener l = listener;
        if (l == null) return;
        l.onAdShown();
        new Handler(Looper.getMainLooper()).post(l::onAdDismissed);
    }
}
