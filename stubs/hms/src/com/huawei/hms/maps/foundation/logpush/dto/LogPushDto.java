// Stand-in for a Huawei Map SDK internal: one log report.
package com.huawei.hms.maps.foundation.logpush.dto;

public class LogPushDto {

    private String action;

    private String message;

    private Throwable throwable;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return action + ": " + message + (throwable != null ? " (" + throwable + ")" : "");
    }
}
