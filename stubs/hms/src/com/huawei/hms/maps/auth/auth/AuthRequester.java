// Stand-in for a Huawei Map SDK internal: the map needs no licence server here, so every request is granted.
package com.huawei.hms.maps.auth.auth;

import com.huawei.hms.maps.auth.auth.dto.AuthResponse;
import com.huawei.hms.maps.foundation.consts.AuthResultCode;
import com.huawei.hms.maps.foundation.consts.ConstsCache;
import com.huawei.hms.maps.utils.LogM;

public final class AuthRequester {

    private AuthRequester() {
    }

    public static AuthResponse requestAuth(String requestId) {
        LogM.i("AuthRequester", "local authentication, requestId " + requestId);
        return new AuthResponse(AuthResultCode.SUCCESS.getCode(),
                String.valueOf(ConstsCache.providerConfig.getDefaultProvider()), "");
    }
}
