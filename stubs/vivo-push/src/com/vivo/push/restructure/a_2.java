// Stand-in for a vivo push SDK internal: the client of the phone's push service, which this machine has not.
package com.vivo.push.restructure;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Capabilities capabilities = new Capabilities();

    private final Notifications notifications = new Notifications();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Notifications f() {
        return notifications;
    }

    public Capabilities g() {
        return capabilities;
    }

    /** Features of the push service. */
    public static final class Capabilities {

        /** True when the service supports the feature flag; there is no service here, so none is. */
        public boolean a(int feature) {
            return false;
        }
    }

    /** The app's notification state. */
    public static final class Notifications {

        /** True when the app's notifications are already on. */
        public boolean b(Activity activity) {
            return NotificationManagerCompat.from(activity).areNotificationsEnabled();
        }
    }
}
