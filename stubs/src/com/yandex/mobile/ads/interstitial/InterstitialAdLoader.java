package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): every load gives an ad. */
public final class InterstitialAdLoader {
    public InterstitialAdLoader(Context context) {}

    /**
     * The request is ignored and loading never fails.
     */
    public void loadAd(AdRequest request, InterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new InterstitialAd()));
    }
}
