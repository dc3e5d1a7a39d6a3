// Stand-in for a Huawei Map SDK internal: shared constants.
package com.huawei.hms.maps.foundation.consts;

public final class ConstsCache {

    public static ProviderConfig providerConfig = new ProviderConfig(0);

    private ConstsCache() {
    }
}
