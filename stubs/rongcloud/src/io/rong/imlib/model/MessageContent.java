// Stand-in for the RongCloud IMLib SDK: the base of every message content (encoded as JSON bytes).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;

public abstract class MessageContent implements Parcelable {
    private String extra;
    private boolean destruct;

    protected MessageContent() {
    }

    /** Subclasses decode their own fields from the bytes that encode() wrote. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public boolean isDestruct() {
        return destruct;
    }

    /** Words that local search matches; only text-like contents have any. */
    public List<String> getSearchableWord() {
        return Collections.emptyList();
    }

    protected void writeToBaseInfoParcel(Parcel dest) {
        dest.writeString(extra);
        dest.writeInt(destruct ? 1 : 0);
    }

    protected void readFromBaseInfoParcel(Parcel in) {
        extra = in.readString();
        destruct = in.readInt() == 1;
    }

    /** The object name of a content class, from its MessageTag. */
    public static String objectNameOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? "" : tag.value();
    }

    // JSON helpers for the built-in contents: the base fields travel with the content's own.

    protected JSONObject baseJson() {
        JSONObject json = new JSONObject();
        try {
            if (extra != null) json.put("extra", extra);
            if (destruct) json.put("burn", true);
        } catch (JSONException ignored) {
        }
        return json;
    }

    protected JSONObject parseJson(byte[] data) {
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        extra = json.has("extra") ? json.optString("extra") : null;
        destruct = json.optBoolean("burn", false);
        return json;
    }

    protected static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /** Built-in contents parcel as their encoded bytes. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
