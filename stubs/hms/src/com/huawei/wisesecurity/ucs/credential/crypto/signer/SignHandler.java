// Stand-in for Huawei wisesecurity's sign handler: an HMAC of the given bytes under the credential's secret.
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import android.util.Base64;

import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignHandler {

    private static final long ERROR_SIGN = 1002L;

    private final byte[] key;

    private final CredentialSignAlg alg;

    private byte[] data = new byte[0];

    SignHandler(byte[] key, CredentialSignAlg alg) {
        this.key = key;
        this.alg = alg;
    }

    public SignHandler from(byte[] data) {
        this.data = data.clone();
        return this;
    }

    public String signBase64() throws UcsCryptoException {
        try {
            Mac mac = Mac.getInstance(alg.jcaName);
            mac.init(new SecretKeySpec(key, alg.jcaName));
            return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new UcsCryptoException(ERROR_SIGN, e.getMessage());
        }
    }
}
