// Stand-in for a Huawei Map SDK internal: analytics events go to the local log, nothing leaves the machine.
package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.utils.LogM;

import java.util.Map;

public final class LogPushSender {

    private LogPushSender() {
    }

    public static void sendEvent(String eventId, Map<String, String> event) {
        LogM.i("LogPushSender", eventId + " " + event);
    }
}
