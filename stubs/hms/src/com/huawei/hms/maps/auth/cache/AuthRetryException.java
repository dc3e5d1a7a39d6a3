// Stand-in for a Huawei Map SDK internal: an authentication failure worth retrying.
package com.huawei.hms.maps.auth.cache;

public class AuthRetryException extends RuntimeException {

    public AuthRetryException() {
        super();
    }

    public AuthRetryException(Throwable cause) {
        super(cause);
    }
}
