// Stand-in for the RongCloud IMLib SDK: a location message.
package io.rong.imlib.location.message;

import android.os.Parcel;

import android.net.Uri;

import io.rong.imlib.location.RealTimeLocationType;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = 3)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private int realTimeLocationType;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject json = parseJson(data);
        lat = json.optDouble("latitude");
        lng = json.optDouble("longitude");
        poi = optString(json, "poi");
        String img = optString(json, "imgUri");
        imgUri = img == null ? null : Uri.parse(img);
        realTimeLocationType = json.optInt("locationType");
    }

    @Override
    public byte[] encode() {
        JSONObject json = baseJson();
        try {
            json.put("latitude", lat);
            json.put("longitude", lng);
            json.putOpt("poi", poi);
            json.putOpt("imgUri", imgUri == null ? null : imgUri.toString());
            json.put("locationType", realTimeLocationType);
        } catch (JSONException ignored) {
        }
        return bytes(json);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri, RealTimeLocationType type) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        message.realTimeLocationType = type == null ? RealTimeLocationType.GCJ02.getValue() : type.getValue();
        return message;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    /** The coordinate system, as a RealTimeLocationType value. */
    public int getRealTimeLocationType() {
        return realTimeLocationType;
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
