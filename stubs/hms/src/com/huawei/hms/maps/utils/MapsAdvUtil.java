// Stand-in for a Huawei Map SDK internal: the access token set for advanced services (none here).
package com.huawei.hms.maps.utils;

public final class MapsAdvUtil {

    private MapsAdvUtil() {
    }

    public static String getAccessToken() {
        return "";
    }
}
