// Stand-in for the RongCloud IMLib SDK: a command between clients (name and data).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Lacks the SDK's obtain(name, data) and getName(), so an instance comes only from encoded bytes
 * and its name can't be read.
 */
@MessageTag(value = "RC:CmdMsg", flag = 0)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public CommandMessage(byte[] data) {
        JSONObject json = parseJson(data);
        name = optString(json, "name");
        this.data = optString(json, "data");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("name", name);
            json.putOpt("data", data);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public String getData() {
        return data;
    }

    public static final Creator<CommandMessage> CREATOR = new Creator<CommandMessage>() {
        @Override
        public CommandMessage createFromParcel(Parcel in) {
            return new CommandMessage(in.createByteArray());
        }

        @Override
        public CommandMessage[] newArray(int size) {
            return new CommandMessage[size];
        }
    };
}
