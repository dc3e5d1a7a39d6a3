// Stand-in for a Huawei Map SDK internal: service address lookup; no service is reachable here, so none is known.
package com.huawei.hms.maps.foundation.cache;

public final class GrsUrlCache {

    private GrsUrlCache() {
    }

    public static String getUrl(String service, String grsParams) {
        return null;
    }
}
