/*
 * Replaces the tap action of IM-kit notifications for private conversations. It reads the target
 * ID and conversation type from the original intent's extras or URI query parameters. It then
 * returns a new immutable PendingIntent that opens MainActivity with an encoded chat route. Any
 * other notification keeps its original PendingIntent.
 */
package com.solnevan.talent.core.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import com.solnevan.talent.MainActivity
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import io.rong.imkit.notification.DefaultInterceptor
import io.rong.imlib.model.Message
import java.util.UUID
import kotlinx.serialization.encodeToString

class RongImKitNotificationRouteInterceptor(
    private val application: Application,
) : DefaultInterceptor() {

    override fun onRegisterChannel(channel: NotificationChannel): NotificationChannel {
        return channel
    }

    override fun onPendingIntent(pendingIntent: PendingIntent, intent: Intent): PendingIntent {
        // Keys are tried in order, each first as an extra and then as a URI query parameter; the
        // first non-blank value wins.
        val targetId = intent.firstRouteValue(
            EXTRA_TARGET_ID,
            "target_id",
            "sdk_target_id",
            "rc_target_id",
            "targetUserId",
        )
        val conversationType = intent.firstRouteValue(
            EXTRA_CONVERSATION_TYPE,
            "conversationType",
            "conversation_type",
            "rc_conversation_type",
        )
        // Without a target, or for a non-private type such as "GROUP", the original intent is
        // returned unchanged.
        if (targetId.isBlank() || !isPrivateConversationType(conversationType)) {
            return pendingIntent
        }

        // Uri.encode percent-escapes the JSON so it survives as a single query value in the route.
        val route = "chat?args=${Uri.encode(RouteArgCodec.json.encodeToString(ChatRouteArgs(sdkTargetId = targetId)))}"
        val notificationId = newImKitNotificationId()
        val launchIntent = Intent(application, MainActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK,
            )
            .putExtra("notification_route", route)
            .putExtra("sdk_target_id", targetId)
            .putExtra("message_type", MESSAGE_TYPE_CHAT)
            .putExtra("notification_id", notificationId)

        // Random notification IDs give different request codes, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of another notification's pending intent; FLAG_IMMUTABLE stops
        // other apps from changing it.
        return PendingIntent.getActivity(
            application,
            notificationId.hashCode(),
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    override fun isHighPriorityMessage(message: Message): Boolean = false

    override fun isNotificationIntercepted(message: Message): Boolean = false

    private fun Intent.firstRouteValue(vararg keys: String): String {
        keys.forEach { key ->
            val extraValue = extras?.get(key)?.toRouteString()
            if (!extraValue.isNullOrBlank()) return extraValue

            val queryValue = data?.getQueryParameter(key)
            if (!queryValue.isNullOrBlank()) return queryValue
        }
        return ""
    }

    private fun Any.toRouteString(): String =
        when (this) {
            is CharSequence -> toString()
            is Number, is Boolean -> toString()
            else -> ""
        }.trim()

    private fun isPrivateConversationType(type: String): Boolean {
        // A missing type is treated as private, so a target ID alone is enough to route to chat.
        if (type.isBlank()) return true
        // For example, "Conversation_Type-Private" normalizes to "conversationtypeprivate", which
        // is in the set.
        val normalized = type.trim().lowercase()
            .replace("_", "")
            .replace("-", "")
            .replace(" ", "")
        return normalized in PRIVATE_CONVERSATION_TYPES
    }

    private companion object {
        const val EXTRA_CONVERSATION_TYPE = "ConversationType"
        const val EXTRA_TARGET_ID = "targetId"
        const val MESSAGE_TYPE_CHAT = "chat"

        val PRIVATE_CONVERSATION_TYPES = setOf(
            "1",
            "private",
            "privateconversation",
            "conversationprivate",
            "conversationtypeprivate",
        )
    }
}

/**
 * A fixed prefix plus a random UUID, so each call returns a new ID.
 */
fun newImKitNotificationId(): String = "imkit_${UUID.randomUUID()}"
