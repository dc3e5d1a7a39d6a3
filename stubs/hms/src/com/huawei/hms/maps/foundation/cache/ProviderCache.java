// Stand-in for a Huawei Map SDK internal: result codes to their ProviderType.
package com.huawei.hms.maps.foundation.cache;

import com.huawei.hms.maps.foundation.dto.ProviderType;

public final class ProviderCache {

    private ProviderCache() {
    }

    public static ProviderType getProviderType(int code) {
        return ProviderType.of(code);
    }
}
