/*
 * Registers the app's notification channels, including two whose IDs come from the Rong push
 * helper, and reports the state of each one. On Android O and later, channelStatus reports MISSING
 * for any ID that is not registered and BLOCKED for one the user switched off. Earlier versions
 * have no channels, so every ID counts as enabled there. criticalChannelSummary checks exactly the
 * five IDs that createAll registers.
 */
package com.solnevan.talent.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import io.rong.push.notification.RongNotificationHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppNotificationChannels @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun createAll() {
        // Notification channels exist only from API 26; below that, this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Registering an ID that already exists does not reset settings the user changed, so this
        // method can run repeatedly.
        manager.createNotificationChannels(
            listOf(
                buildChannel(
                    id = CHAT_MESSAGES,
                    name = "聊天消息",
                    description = "聊天消息、联系方式交换和业务卡片提醒",
                    importance = NotificationManager.IMPORTANCE_HIGH,
                ),
                buildChannel(
                    id = RONG_PUSH_CHAT,
                    name = "聊天消息",
                    description = "融云聊天离线推送",
                    importance = NotificationManager.IMPORTANCE_HIGH,
                ),
                buildChannel(
                    id = SYSTEM_NOTIFICATIONS,
                    name = "系统通知",
                    description = "平台公告、账号状态和系统业务通知",
                    importance = NotificationManager.IMPORTANCE_DEFAULT,
                ),
                buildChannel(
                    id = INTERVIEW_CALLS,
                    name = "面试/通话",
                    description = "面试邀请、面试变更和语音/视频通话提醒",
                    importance = NotificationManager.IMPORTANCE_HIGH,
                ),
                buildChannel(
                    id = RONG_PUSH_VOIP,
                    name = "面试/通话",
                    description = "融云语音/视频通话离线推送",
                    importance = NotificationManager.IMPORTANCE_HIGH,
                ),
            ),
        )
    }

    fun channelStatus(channelId: String): ChannelStatus {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O there is no per-channel switch, so every ID reports ENABLED whatever the
            // app-level setting is.
            return ChannelStatus.ENABLED
        }
        // UNKNOWN occurs only when the system service lookup returns null.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return ChannelStatus.UNKNOWN
        val channel = manager.getNotificationChannel(channelId) ?: return ChannelStatus.MISSING
        // For example, a channel the user turned off has importance NONE and reports BLOCKED.
        return if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
            ChannelStatus.BLOCKED
        } else {
            ChannelStatus.ENABLED
        }
    }

    /**
     * The map is keyed by channel ID and covers the same five IDs that createAll registers.
     */
    fun criticalChannelSummary(): Map<String, ChannelStatus> = mapOf(
        CHAT_MESSAGES to channelStatus(CHAT_MESSAGES),
        RONG_PUSH_CHAT to channelStatus(RONG_PUSH_CHAT),
        SYSTEM_NOTIFICATIONS to channelStatus(SYSTEM_NOTIFICATIONS),
        INTERVIEW_CALLS to channelStatus(INTERVIEW_CALLS),
        RONG_PUSH_VOIP to channelStatus(RONG_PUSH_VOIP),
    )

    private fun buildChannel(
        id: String,
        name: String,
        description: String,
        importance: Int,
    ): NotificationChannel = NotificationChannel(id, name, importance).apply {
        this.description = description
        enableVibration(true)
        setShowBadge(true)
        // Private visibility hides the notification's content on a secure lock screen.
        lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    companion object {
        const val CHAT_MESSAGES = "chat_messages"
        const val SYSTEM_NOTIFICATIONS = "system_notifications"
        const val INTERVIEW_CALLS = "interview_calls"

        /**
         * These IDs are read from the Rong helper on every access, not fixed at compile time, so
         * they cannot be const.
         */
        val RONG_PUSH_CHAT: String
            get() = RongNotificationHelper.getDefaultChannelId()

        val RONG_PUSH_VOIP: String
            get() = RongNotificationHelper.getDefaultVoipChannelId()
    }
}
