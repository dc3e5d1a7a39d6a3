// Stand-in for Huawei wisesecurity's CredentialClient: issues credentials on this machine (no credential server).
package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;
import android.util.Base64;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class CredentialClient {

    /** Issued credentials last one day. */
    private static final long LIFETIME_MILLIS = 24L * 60 * 60 * 1000;

    private static final long ERROR_BAD_CREDENTIAL = 1001L;

    private CredentialClient() {
    }

    public Credential applyCredential(String serviceName) throws UcsException {
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        String accessKey = UUID.randomUUID().toString().replace("-", "");
        return new Credential(accessKey, secret, System.currentTimeMillis() + LIFETIME_MILLIS);
    }

    public Credential genCredentialFromString(String stored) throws UcsException {
        try {
            JSONObject json = new JSONObject(stored);
            return new Credential(json.getString("accessKey"),
                    Base64.decode(json.getString("secretKey"), Base64.NO_WRAP),
                    json.getLong("expireTime"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new UcsException(ERROR_BAD_CREDENTIAL, "bad credential: " + e.getMessage());
        }
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder serCountry(String country) {
            return this;
        }

        public Builder networkRetryTime(int times) {
            return this;
        }

        public Builder networkTimeOut(int millis) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder grsCapability(GrsCapability capability) {
            return this;
        }

        public Builder haCapability(HACapability capability) {
            return this;
        }

        public CredentialClient build() {
            return new CredentialClient();
        }
    }
}
