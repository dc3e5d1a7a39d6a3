// Stand-in for the RongCloud IMLib SDK: an image message (local and remote uris).
package io.rong.message;

import android.os.Parcel;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    /**
     * The SDK's setRemoteUri has no counterpart here, so the remote uri is set only when decoding
     * bytes, and obtain leaves it null.
     */
    private Uri remoteUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = parseJson(data);
        thumUri = uri(optString(json, "thumUri"));
        localUri = uri(optString(json, "localPath"));
        remoteUri = uri(optString(json, "imageUri"));
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
            json.putOpt("localPath", localUri == null ? null : localUri.toString());
            json.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString());
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    private static Uri uri(String text) {
        return text == null ? null : Uri.parse(text);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalPath() {
        return localUri;
    }

    public Uri getMediaUrl() {
        return remoteUri;
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
