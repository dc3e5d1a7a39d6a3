// Stand-in for a Huawei Map SDK internal: which map provider is used when the server names none.
package com.huawei.hms.maps.foundation.consts;

public class ProviderConfig {

    private final int defaultProvider;

    public ProviderConfig(int defaultProvider) {
        this.defaultProvider = defaultProvider;
    }

    public int getDefaultProvider() {
        return defaultProvider;
    }
}
