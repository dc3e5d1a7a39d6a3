// Stand-in for Huawei wisesecurity's signing failure.
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsCryptoException extends UcsException {

    public UcsCryptoException(long errorCode, String message) {
        super(errorCode, message);
    }
}
