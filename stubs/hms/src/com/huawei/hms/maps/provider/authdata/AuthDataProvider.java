// Stand-in for a Huawei Map SDK internal: keeps the last authentication info.
package com.huawei.hms.maps.provider.authdata;

import com.huawei.hms.maps.model.MapAuthInfo;
import com.huawei.hms.maps.utils.LogM;

public final class AuthDataProvider {

    private static volatile MapAuthInfo lastAuthInfo;

    private AuthDataProvider() {
    }

    public static void saveAuthInfo(MapAuthInfo authInfo) {
        lastAuthInfo = authInfo;
        LogM.d("AuthDataProvider", String.valueOf(authInfo));
    }
}
