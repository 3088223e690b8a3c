package com.yandex.mobile.ads.banner;

import android.content.Context;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): a sticky banner's size. */
public final class BannerAdSize {
    public final int widthDp;

    BannerAdSize(int widthDp) { this.widthDp = widthDp; }

    /**
     * The context is ignored and only the width is kept.
     */
    public static BannerAdSize sticky(Context context, int widthDp) { return new BannerAdSize(widthDp); }
}
