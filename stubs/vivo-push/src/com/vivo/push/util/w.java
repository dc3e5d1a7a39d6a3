// Stand-in for a vivo push SDK internal: screen orientation of an activity.
package com.vivo.push.util;

import android.app.Activity;
import android.content.res.Configuration;

public final class w {

    private w() {
    }

    /** True when the activity is shown in portrait. */
    public static boolean a(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
