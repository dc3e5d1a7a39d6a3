// Stand-in for a Huawei Map SDK internal: the failure and in-progress codes of authentication.
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.ProviderType;

public final class AuthErrorCode {

    public static final ProviderType NOT_AUTHENTICATED = ProviderType.define(-1, "NOT_AUTHENTICATED");

    public static final ProviderType AUTHENTICATING = ProviderType.define(1, "AUTHENTICATING");

    public static final ProviderType NETWORK_ERROR = ProviderType.define(2, "NETWORK_ERROR");

    public static final ProviderType ACCESS_TIMEOUT = ProviderType.define(3, "ACCESS_TIMEOUT");

    public static final ProviderType INTERNAL_ERROR = ProviderType.define(4, "INTERNAL_ERROR");

    public static final ProviderType SERVER_ERROR = ProviderType.define(5, "SERVER_ERROR");

    private AuthErrorCode() {
    }
}
