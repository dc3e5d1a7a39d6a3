// Stand-in for a Huawei Map SDK internal: log reports go to the local log, nothing leaves the machine.
package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.LogPushDto;
import com.huawei.hms.maps.utils.LogM;

public final class LogPushClient {

    private LogPushClient() {
    }

    public static void report(LogPushDto logPushDto) {
        LogM.i("LogPushClient", String.valueOf(logPushDto));
    }
}
