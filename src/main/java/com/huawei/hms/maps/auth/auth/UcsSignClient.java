package com.huawei.hms.maps.auth.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.auth.auth.dto.AuthRequestDTO;
import com.huawei.hms.maps.foundation.cache.CacheConfig;
import com.huawei.hms.maps.foundation.cache.GrsUrlCache;
import com.huawei.hms.maps.foundation.client.HttpRequest;
import com.huawei.hms.maps.foundation.logpush.LogPushSender;
import com.huawei.hms.maps.foundation.security.QueryStringEncoder;
import com.huawei.hms.maps.foundation.utils.LocaleUtil;
import com.huawei.hms.maps.foundation.utils.ParamUtil;
import com.huawei.hms.maps.foundation.utils.PreferencesUtil;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 签名客户端
 */
public class UcsSignClient {

    private static final String LOG_TAG = "UCSSignClient";

    private Credential credential;

    private CredentialClient credentialClient;

    private SharedPreferences preferences;

    protected UcsSignClient() {
        // This preferences file holds the credential and its expiry, so after a restart a
        // credential can be reused without a network request.
        preferences = PreferencesUtil.getPreferences("com.huawei.map.fullsdk_credential");
    }

    /**
     * 校验凭证，凭证为空或即将过期（1小时内）时，先从缓存加载，再走申请接口
     * @param context context
     */
    private boolean initCredential(Context context) {
        // A credential in memory is reused only while more than one hour remains before it
        // expires. Otherwise the cache is tried, then the network.
        if (credential != null && !isCredentialExpired(credential.getExpireTime())) {
            return true;
        }

        LogM.i(LOG_TAG, "init credential from sp");
        // The cache path also rebuilds credentialClient, which the signer needs along with the
        // credential.
        credential = loadCredentialFromCache(context);

        if (credential != null) {
            return true;
        }

        LogM.i(LOG_TAG, "init credential from network");
        credential = applyCredentialFromNetwork(context);

        if (credential != null) {
            // Only a credential from the network is written back. Success here also requires
            // preferences; after recycle() they are null, so this returns false even though
            // credential is set.
            if (preferences != null) {
                preferences.edit().putLong("credentialExpiredTime", credential.getExpireTime()).apply();
                preferences.edit().putString("credentialCache", credential.toString()).apply();

                LogM.i(LOG_TAG, "Credential init success, expire time is :" + credential.getExpireTime());
                return true;
            }
        }
        return false;
    }

    /**
     * 判断凭证是否过期
     */
    private boolean isCredentialExpired(Long expiredTime) {
        // Times are epoch milliseconds. Example: an expiry 30 minutes ahead leaves 1,800,000 ms,
        // which is under the 3,600,000 ms margin, so the credential counts as expired and is
        // renewed early.
        if (System.currentTimeMillis() > expiredTime) {
            return true;
        }
        // 小于1小时认为凭证即将过期
        return expiredTime - System.currentTimeMillis() < 60 * 60 * 1000;
    }

    private Credential loadCredentialFromCache(Context context) {
        if (preferences == null) {
            return null;
        }
        // A missing key reads as -1, and the > 0 check rejects it before the expiry test.
        long expiredTime = preferences.getLong("credentialExpiredTime", -1);

        if (expiredTime > 0 && !isCredentialExpired(expiredTime)) {
            // 凭证
            String credentialCache = preferences.getString("credentialCache", "");

            if (!TextUtils.isEmpty(credentialCache)) {
                try {
                    LogM.d(LOG_TAG, "get credential form sp");
                    credentialClient = new CredentialClient.Builder()
                            .context(context)
                            .grsCapability(new GrsCapabilityImpl())
                            .haCapability(new HaCapabilityImpl())
                            .build();
                    return credentialClient.genCredentialFromString(credentialCache);
                } catch (UcsException e) {
                    LogM.e(LOG_TAG, "init credential form sp failed :" + e.getMessage());
                    LogM.e(LOG_TAG, "init credential form sp failed :" + e.getErrorCode());
                    return null;
                }
            } else {
                LogM.e(LOG_TAG, "sp credential is null");
                return null;
            }
        } else {
            LogM.e(LOG_TAG, "sp credential is expired,credentialExpiredTime:" + expiredTime);
            return null;
        }
    }

    private String signRequest(HttpRequest<AuthRequestDTO> httpRequest) throws UcsCryptoException, UcsException {
        // Returns an empty string when the credential is missing or near expiry, or the URL cannot
        // be parsed. sign() returns null only when no credential could be obtained at all.
        if (credential != null && !isCredentialExpired(credential.getExpireTime())) {
            try {
                URL url = new URL(httpRequest.getUrl());
                CredentialSigner signer = new CredentialSigner.Builder()
                        .withCredential(credential)
                        .withAlg(CredentialSignAlg.HMAC_SHA256)
                        .withCredentialClient(credentialClient)
                        .build();

                // The signed message and the header both carry this one timestamp string.
                String timestamp = Long.toString(System.currentTimeMillis());
                String params = new QueryStringEncoder(url.getQuery()).toString();
                // Field order and the & separators define the signed bytes, so reordering them
                // changes the signature. Locale.ENGLISH keeps the formatting independent of the
                // device locale.
                String message = String.format(
                        Locale.ENGLISH,
                        "%s&%s&%s&%s&appid=%s&timestamp=%s",
                        httpRequest.getBody().getMethod(),
                        url.getPath(),
                        params,
                        ParamUtil.toSortedString(httpRequest.getParams()),
                        CacheConfig.getAppId(),
                        timestamp);

                String signature = signer.getSignHandler()
                        .from(message.getBytes(StandardCharsets.UTF_8))
                        .signBase64();

                LogM.i(LOG_TAG, "sign successful");
                // The app id and timestamp in the header are the same values that were signed. ak
                // names the credential whose key produced the HMAC.
                return String.format(
                        Locale.ENGLISH,
                        "CLOUDSOA-HMAC-SHA256 appid=%s,timestamp=%s,signature=\"%s\",ak=%s",
                        CacheConfig.getAppId(),
                        timestamp,
                        signature,
                        credential.getAccessKey());
            } catch (MalformedURLException e) {
                LogM.e(LOG_TAG, "MalformedURLException");
            }
        } else {
            LogM.e(LOG_TAG, "credential is not ready");
        }
        return "";
    }

    private boolean verifySign(String verifyStr, String signStr) throws UcsCryptoException, UcsException {
        // Recomputes the HMAC-SHA256 of signStr with the current credential and compares its
        // Base64 form with verifyStr. Returns false when no usable credential exists.
        if (credential != null && !isCredentialExpired(credential.getExpireTime())) {
            CredentialSigner signer = new CredentialSigner.Builder()
                    .withCredential(credential)
                    .withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredentialClient(credentialClient)
                    .build();

            String signature = signer.getSignHandler()
                    .from(signStr.getBytes(StandardCharsets.UTF_8))
                    .signBase64();

            LogM.i(LOG_TAG, "sign successful");
            return signature.equals(verifyStr);
        } else {
            LogM.e(LOG_TAG, "credential is not ready");
            return false;
        }
    }

    /**
     * Synchronized on this instance, so network applications run one at a time. The local
     * credential shadows the field, and the caller assigns it. Uses one retry and a 10 s timeout,
     * and returns null on any UcsException.
     */
    private synchronized Credential applyCredentialFromNetwork(Context context) {
        Credential credential = null;// 凭证
        String country = LocaleUtil.getCountry();
        try {
            credentialClient = new CredentialClient.Builder()
                    .context(context)
                    .serCountry(country)
                    .networkRetryTime(1)
                    .networkTimeOut(10000)
                    .appId(CacheConfig.getAppId())
                    .grsCapability(new GrsCapabilityImpl())
                    .haCapability(new HaCapabilityImpl())
                    .build();
            credential = credentialClient.applyCredential("com.huawei.hms.maps.adv");
        } catch (UcsException e) {
            LogM.e(LOG_TAG, "init credential form network failed :" + e.getErrorCode());
        }
        return credential;
    }


    /**
     * sign
     *
     * @param httpRequest httpRequest
     * @return sign
     */
    public final String sign(HttpRequest<AuthRequestDTO> httpRequest) throws UcsCryptoException, UcsException {
        LogM.d(LOG_TAG, "begin to sign");
        if (initCredential(CacheConfig.getContext())) {
            return signRequest(httpRequest);
        } else {
            LogM.i(LOG_TAG, "Credential init fail, Credential is null ");
        }
        return null;
    }

    public void reApplyCredential() {
        LogM.i(LOG_TAG, "reApplyCredential");
        // Memory and both cache keys are cleared before init, so neither the memory nor the cache
        // path can return the old credential and a new one must come from the network.
        credential = null;

        if (preferences != null) {
            preferences.edit().remove("credentialExpiredTime").apply();
            preferences.edit().remove("credentialCache").apply();
        }
        initCredential(CacheConfig.getContext());
    }

    /**
     * verifySign
     *
     * @param outerSign outerSign
     * @param inerSign inerSign
     * @return boolean
     */
    public final boolean verifySignAuth(String outerSign, String inerSign) throws UcsCryptoException, UcsException {
        LogM.d(LOG_TAG, "begin to verifySignAuth");
        if (outerSign == null || inerSign == null) {
            return false;
        }
        if (initCredential(CacheConfig.getContext())) {
            // outerSign is the expected Base64 signature; inerSign is the text that gets signed.
            return verifySign(outerSign, inerSign);
        } else {
            LogM.i(LOG_TAG, "Credential init fail, Credential is null ");
        }
        return false;
    }

    /**
     * ucs recycle
     */
    public void recycle() {
        // With preferences null, nothing is read from or written to the cache after this.
        credential = null;
        credentialClient = null;
        preferences = null;
        LogM.d(LOG_TAG, "ucs recycle.");
    }

    static class GrsCapabilityImpl implements GrsCapability {

        private GrsCapabilityImpl() {
        }

        @Override
        public String synGetGrsUrl(String service, String grsParams) {
            LogM.d(LOG_TAG, "GrsCapabilityImpl synGetGrsUrl" + service);
            // Lets the credential library resolve service URLs through the shared GRS URL cache.
            return GrsUrlCache.getUrl(service, grsParams);
        }
    }

    static class HaCapabilityImpl implements HACapability {

        private HaCapabilityImpl() {
        }

        @Override
        public void onEvent(Context context, String eventId, ReportMsgBuilder reportMsgBuilder) {
            // The context argument is not used; events are sent through the log push channel.
            LogPushSender.sendEvent(eventId, reportMsgBuilder.build());
        }
    }

}
