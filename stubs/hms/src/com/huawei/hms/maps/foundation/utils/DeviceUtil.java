// Stand-in for a Huawei Map SDK internal: device capabilities.
package com.huawei.hms.maps.foundation.utils;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isAkParamSupported() {
        return false;
    }
}
