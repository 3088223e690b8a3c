package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;

/**
 * Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): a load answers on the main
 * looper with a plain "Реклама" placeholder.
 */
public class BannerAdView extends TextView {
    private BannerAdEventListener listener;
    private BannerAdSize adSize;

    public BannerAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }
    public BannerAdSize getAdSize() { return adSize; }
    public void setAdSize(BannerAdSize adSize) { this.adSize = adSize; }

    /**
     * The request is ignored and the load always succeeds with placeholder text, so
     * onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            setText("Реклама");
            listener.onAdLoaded();
        });
    }

    public void destroy() { listener = null; }
}
