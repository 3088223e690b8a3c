package com.app.classicradio;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.example.radio.chavashen";
    public static final String FLAVOR = "chavashen";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";

    // Yandex Ads unit IDs
    public static final String YANDEX_BANNER_ID = "YANDEX_BANNER_ID_PLACEHOLDER";
    public static final String YANDEX_INTERSTITIAL_ID = "YANDEX_INTERSTITIAL_ID_PLACEHOLDER";
    public static final String YANDEX_NATIVE_ID = "YANDEX_NATIVE_ID_PLACEHOLDER";
}
