// Stand-in for the RongCloud IMKit SDK: posts a notification for a received message, through the app's interceptor.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.RongNotificationHelper;

public final class MessageNotificationHelper {
    /** "type:targetId" of the conversation on screen, whose messages need no notification. */
    private static volatile String visibleConversation;

    private MessageNotificationHelper() {
    }

    public static void setVisibleConversation(String key) {
        visibleConversation = key;
    }

    public static String getVisibleConversation() {
        return visibleConversation;
    }

    public static void notify(Context context, Message message) {
        String key = message.getConversationType() + ":" + message.getTargetId();
        DefaultInterceptor interceptor = RongConfigCenter.notificationConfig().getInterceptor();
        if (key.equals(visibleConversation) || interceptor.isNotificationIntercepted(message)) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        boolean high = interceptor.isHighPriorityMessage(message);
        String channelId = RongNotificationHelper.getDefaultChannelId();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.rc_notification_channel_name),
                    high ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            channel = interceptor.onRegisterChannel(channel);
            manager.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) intent = new Intent().setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("targetId", message.getTargetId())
                .putExtra("ConversationType", String.valueOf(message.getConversationType().getValue()));
        int id = RongNotificationHelper.getNotificationId(message.getTargetId());
        PendingIntent pendingIntent = interceptor.onPendingIntent(
                PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), intent);
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        String title = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        CharSequence text = RongConfigCenter.conversationConfig().getMessageSummary(context, message.getContent());
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : R.drawable.rc_default_portrait;
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(high ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .build());
    }
}
