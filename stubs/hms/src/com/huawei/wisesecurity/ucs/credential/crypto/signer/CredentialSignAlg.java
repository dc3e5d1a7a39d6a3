// Stand-in for Huawei wisesecurity's signing algorithms.
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

public enum CredentialSignAlg {
    HMAC_SHA256("HmacSHA256");

    final String jcaName;

    CredentialSignAlg(String jcaName) {
        this.jcaName = jcaName;
    }
}
