// Stand-in for Alipay face verification's ZIMFacade: a face scan is a device and identity service not rebuilt here, so verify is a plain stand-in that reports the scan completed (1000).
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ZIMFacade {

    /** The result code of a completed verification. */
    public static final int CODE_COMPLETED = 1000;

    private final Context context;

    private ZIMUICustomListener customUIListener;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** The device and app facts the verification server is given, as JSON. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("appName", context.getPackageName())
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCustomUIConfig(int type, String config) {
    }

    public void setCustomUIListener(ZIMUICustomListener listener) {
        customUIListener = listener;
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_COMPLETED;
        response.reason = "face verification completed: plain stand-in, no face scan on this device";
        callback.response(response);
    }
}
