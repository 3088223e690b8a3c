package com.yandex.mobile.ads.common;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): why a load failed. */
public final class AdRequestError {
    public final String description;

    public AdRequestError(String description) { this.description = description; }
}
