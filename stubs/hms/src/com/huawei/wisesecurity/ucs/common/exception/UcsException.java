// Stand-in for Huawei wisesecurity's credential failure.
package com.huawei.wisesecurity.ucs.common.exception;

public class UcsException extends Exception {

    private final long errorCode;

    public UcsException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
