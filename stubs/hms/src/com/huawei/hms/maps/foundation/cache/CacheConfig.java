// Stand-in for a Huawei Map SDK internal: the SDK's settings, with the application context a MapView hands in.
package com.huawei.hms.maps.foundation.cache;

import android.content.Context;

public final class CacheConfig {

    private static volatile Context context;

    private CacheConfig() {
    }

    public static void setContext(Context value) {
        context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static String getCertificateFingerprint() {
        return "";
    }

    public static String getDefaultToken() {
        return "";
    }
}
