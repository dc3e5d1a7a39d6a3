// Stand-in for a Huawei Map SDK internal: the success code of authentication.
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.ProviderType;

public final class AuthResultCode {

    public static final ProviderType SUCCESS = ProviderType.define(0, "SUCCESS");

    private AuthResultCode() {
    }
}
