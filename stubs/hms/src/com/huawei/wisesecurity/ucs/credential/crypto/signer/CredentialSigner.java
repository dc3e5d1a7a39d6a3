// Stand-in for Huawei wisesecurity's CredentialSigner.
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;

public class CredentialSigner {

    private final Credential credential;

    private final CredentialSignAlg alg;

    private CredentialSigner(Credential credential, CredentialSignAlg alg) {
        this.credential = credential;
        this.alg = alg;
    }

    public SignHandler getSignHandler() {
        return new SignHandler(credential.getSecretKey(), alg);
    }

    public static class Builder {

        private Credential credential;

        private CredentialSignAlg alg = CredentialSignAlg.HMAC_SHA256;

        public Builder withCredential(Credential credential) {
            this.credential = credential;
            return this;
        }

        public Builder withAlg(CredentialSignAlg alg) {
            this.alg = alg;
            return this;
        }

        public Builder withCredentialClient(CredentialClient client) {
            return this;
        }

        public CredentialSigner build() {
            return new CredentialSigner(credential, alg);
        }
    }
}
