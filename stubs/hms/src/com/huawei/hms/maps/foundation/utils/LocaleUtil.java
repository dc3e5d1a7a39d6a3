// Stand-in for a Huawei Map SDK internal: the device's country.
package com.huawei.hms.maps.foundation.utils;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
