// Stand-in for a vivo push SDK internal: its logger.
package com.vivo.push.util;

import android.util.Log;

public final class t {

    private t() {
    }

    public static void c(String tag, String message) {
        Log.i("VivoPush-" + tag, message);
    }
}
