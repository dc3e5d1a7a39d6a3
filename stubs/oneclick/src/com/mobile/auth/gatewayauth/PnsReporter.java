// Stand-in for Aliyun one-click login's reporter: its log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean loggerEnabled;

    public void setLoggerEnable(boolean enabled) {
        loggerEnabled = enabled;
    }
}
