// Stand-in for the RongCloud IMLib SDK: a link card (title and url).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgTextMsg", flag = 3)
public class RichContentMessage extends MessageContent {
    /**
     * Lacks the SDK's obtain(...), getContent() and image url, so an instance comes only from
     * bytes and only title and url can be read.
     */
    private String title;
    private String content;
    private String url;

    public RichContentMessage(byte[] data) {
        JSONObject json = parseJson(data);
        title = optString(json, "title");
        content = optString(json, "content");
        url = optString(json, "url");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("title", title);
            json.putOpt("content", content);
            json.putOpt("url", url);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            return new RichContentMessage(in.createByteArray());
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
