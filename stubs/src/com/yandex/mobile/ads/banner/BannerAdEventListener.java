package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt). */
public interface BannerAdEventListener {
    void onAdLoaded();
    void onAdFailedToLoad(AdRequestError error);
}
