// Stand-in for a Huawei Map SDK internal: map provider names.
package com.huawei.hms.maps.foundation.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static String getProviderName(int provider) {
        return provider == 0 ? "HUAWEI" : "PROVIDER_" + provider;
    }
}
