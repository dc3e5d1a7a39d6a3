// Stand-in for Huawei wisesecurity: how the credential client reports its events.
package com.huawei.wisesecurity.ucs.credential.outer;

import android.content.Context;

import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;

public interface HACapability {
    void onEvent(Context context, String eventId, ReportMsgBuilder reportMsgBuilder);
}
