// Stand-in for a Huawei Map SDK internal: its logger, over android.util.Log.
package com.huawei.hms.maps.utils;

import android.util.Log;

public final class LogM {

    private static final String PREFIX = "HmsMap-";

    private LogM() {
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    /** The last flag asks the SDK to report the error too; nothing is reported from here. */
    public static void e(String tag, String message, Throwable throwable, boolean report) {
        Log.e(PREFIX + tag, message, throwable);
    }
}
