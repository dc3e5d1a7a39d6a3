// Stand-in for the RongCloud IMLib SDK: a file message.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Lacks the SDK's obtain(Uri), getSize() and getFileUrl(), so an instance comes only from bytes
 * and only its name can be read.
 */
@MessageTag(value = "RC:FileMsg", flag = 3)
public class FileMessage extends MessageContent {
    private String name;
    private long size;
    private String fileUrl;

    public FileMessage(byte[] data) {
        JSONObject json = parseJson(data);
        name = optString(json, "name");
        size = json.optLong("size");
        fileUrl = optString(json, "fileUrl");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("fileUrl", fileUrl);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public String getName() {
        return name;
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
