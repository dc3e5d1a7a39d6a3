// Stand-in for the RongCloud IMLib SDK: a reply that quotes another message.
package io.rong.message;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReferenceMsg", flag = 3)
public class ReferenceMessage extends MessageContent {
    private String userId;
    private MessageContent referenceContent;
    private String editSendText;

    private ReferenceMessage() {
    }

    public ReferenceMessage(byte[] data) {
        JSONObject json = parseJson(data);
        userId = optString(json, "userId");
        editSendText = optString(json, "content");
        String quoted = optString(json, "referMsg");
        referenceContent = quoted == null ? null
                : RongIMClient.decodeContent(optString(json, "objName"), quoted.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("userId", userId);
            json.putOpt("content", editSendText);
            if (referenceContent != null) {
                json.put("objName", MessageContent.objectNameOf(referenceContent.getClass()));
                json.put("referMsg", new String(referenceContent.encode(), StandardCharsets.UTF_8));
            }
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    /** userId: who sent the quoted message. */
    public static ReferenceMessage obtain(String userId, MessageContent referenceContent, String editSendText) {
        ReferenceMessage message = new ReferenceMessage();
        message.userId = userId;
        message.referenceContent = referenceContent;
        message.editSendText = editSendText;
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }

    public String getEditSendText() {
        return editSendText;
    }

    @Override
    public List<String> getSearchableWord() {
        return editSendText == null ? Collections.emptyList() : Collections.singletonList(editSendText);
    }

    public static final Creator<ReferenceMessage> CREATOR = new Creator<ReferenceMessage>() {
        @Override
        public ReferenceMessage createFromParcel(Parcel in) {
            return new ReferenceMessage(in.createByteArray());
        }

        @Override
        public ReferenceMessage[] newArray(int size) {
            return new ReferenceMessage[size];
        }
    };
}
