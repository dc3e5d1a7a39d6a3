// Stand-in for the RongCloud push SDK: notification channel ids and per-conversation notification ids.
package io.rong.push.notification;

public final class RongNotificationHelper {
    private RongNotificationHelper() {
    }

    /** The id under which a conversation's message notification is posted. */
    public static int getNotificationId(String targetId) {
        return targetId == null ? 0 : targetId.hashCode();
    }

    public static String getDefaultChannelId() {
        return "rc_notification_id";
    }

    public static String getDefaultVoipChannelId() {
        return "rc_notification_voip_id";
    }
}
