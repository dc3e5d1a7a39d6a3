// Stand-in for the RongCloud CallKit SDK: starts calls; with no callee in this process a call ends unanswered.
package io.rong.callkit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Collections;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongCallKit {
    private static final String TAG = "RongCallKit";

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    static {
        RongIMClient.registerMessageType(Collections.singletonList(CallSTerminateMessage.class));
    }

    /**
     * Calls the user: the call starts, nobody can answer here, and it ends at once with "no
     * response"; its summary (a CallSTerminateMessage) is stored in the private conversation.
     */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        if (targetId == null || targetId.isEmpty()) return;
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Toast.makeText(context, R.string.rc_voip_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        RongCallCommon.CallMediaType media = mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO
                ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;
        long startTime = System.currentTimeMillis();
        Log.i(TAG, "call started: " + media + " to " + targetId);
        IMCenter.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT,
                new CallSTerminateMessage(media, "NO_RESPONSE", 0), startTime, null);
        Log.i(TAG, "call ended: no response from " + targetId);
        Toast.makeText(context, R.string.rc_voip_no_response, Toast.LENGTH_SHORT).show();
    }
}
