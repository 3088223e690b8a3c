package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt). */
public interface InterstitialAdEventListener {
    void onAdShown();
    void onAdDismissed();
    void onAdFailedToShow(AdRequestError error);
}
