// Stand-in for Huawei wisesecurity's Credential: an access key, its secret and its expiry (epoch ms).
package com.huawei.wisesecurity.ucs.credential;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Credential {

    private final String accessKey;

    private final byte[] secretKey;

    private final long expireTime;

    Credential(String accessKey, byte[] secretKey, long expireTime) {
        this.accessKey = accessKey;
        this.secretKey = secretKey.clone();
        this.expireTime = expireTime;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public byte[] getSecretKey() {
        return secretKey.clone();
    }

    /** The stored form that CredentialClient.genCredentialFromString reads back. */
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("accessKey", accessKey)
                    .put("secretKey", Base64.encodeToString(secretKey, Base64.NO_WRAP))
                    .put("expireTime", expireTime)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
