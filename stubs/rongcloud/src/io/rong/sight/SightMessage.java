// Stand-in for the RongCloud sight (short video) SDK: a short video message (local and remote uris, duration in seconds).
package io.rong.sight;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:SightMsg", flag = 3)
public class SightMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;
    private int duration;

    private SightMessage() {
    }

    public SightMessage(byte[] data) {
        JSONObject json = parseJson(data);
        String local = optString(json, "localPath");
        String remote = optString(json, "sightUrl");
        localUri = local == null ? null : Uri.parse(local);
        remoteUri = remote == null ? null : Uri.parse(remote);
        duration = json == null ? 0 : json.optInt("duration");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("localPath", localUri == null ? null : localUri.toString());
            json.putOpt("sightUrl", remoteUri == null ? null : remoteUri.toString());
            json.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage message = new SightMessage();
        message.localUri = localUri;
        message.duration = duration;
        return message;
    }

    public Uri getLocalPath() {
        return localUri;
    }

    public int getDuration() {
        return duration;
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in.createByteArray());
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
