// Stand-in for the RongCloud IMKit SDK: lays the kit's default theme attributes under an activity's theme.
package io.rong.imkit.config;

import android.app.Activity;

import io.rong.imkit.R;

public final class IMKitThemeManager {
    private IMKitThemeManager() {
    }

    /** Adds the kit's attributes that the activity's theme does not set (it keeps its own). */
    public static void ensureThemeApplied(Activity activity) {
        activity.getTheme().applyStyle(R.style.RCIMKitDefaults, false);
    }
}
