// Stand-in for the RongCloud CallLib SDK: the summary a finished call leaves in its conversation.
package io.rong.calllib.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VCSummary", flag = 3)
public class CallSTerminateMessage extends MessageContent {
    private RongCallCommon.CallMediaType mediaType;
    private String reason;
    private long duration;

    /** reason: why the call ended, e.g. "NO_RESPONSE"; duration: talk time in ms. */
    public CallSTerminateMessage(RongCallCommon.CallMediaType mediaType, String reason, long duration) {
        this.mediaType = mediaType;
        this.reason = reason;
        this.duration = duration;
    }

    public CallSTerminateMessage(byte[] data) {
        JSONObject json = parseJson(data);
        mediaType = "VIDEO".equals(json.optString("mediaType")) ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;
        reason = optString(json, "reason");
        duration = json.optLong("duration");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.put("mediaType", mediaType == null ? null : mediaType.name());
            json.putOpt("reason", reason);
            json.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    /**
     * Gives the reason as a String in this stub, unlike CallLib, whose getReason returns a
     * CallDisconnectedReason enum.
     */
    public String getReason() {
        return reason;
    }

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel in) {
            return new CallSTerminateMessage(in.createByteArray());
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
