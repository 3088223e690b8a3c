package com.yandex.mobile.ads.common;

/** Stand-in for the Yandex Mobile Ads SDK (ad service, not rebuilt): an ad request for a unit. */
public final class AdRequest {
    public final String adUnitId;

    AdRequest(String adUnitId) { this.adUnitId = adUnitId; }

    public static final class Builder {
        private final String adUnitId;
        public Builder(String adUnitId) { this.adUnitId = adUnitId; }
        public AdRequest build() { return new AdRequest(adUnitId); }
    }
}
