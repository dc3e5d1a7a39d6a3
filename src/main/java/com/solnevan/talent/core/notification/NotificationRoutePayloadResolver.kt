/*
 * Turns a push-notification payload into a NotificationRoute. A JSONObject is first flattened into
 * a string map, then identifiers are read from it, with blank or non-positive values treated as
 * absent. A payload route string is kept when it names a known in-app destination. Otherwise the
 * normalized message type picks the destination and builds its query from IDs, using URL-encoded
 * JSON args for chat, resume and seeker job screens. When a required identifier is missing, the
 * result carries an error message and an empty route instead.
 */
package com.solnevan.talent.core.notification

import com.solnevan.talent.core.navigation.JobDetailRouteArgs
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.text.Charsets

object NotificationRoutePayloadResolver {
    private const val TYPE_SYSTEM = "system"
    private const val TYPE_JOB = "job"
    private const val TYPE_CHAT = "chat"
    private const val TYPE_INTERVIEW = "interview"
    private const val TYPE_RESUME = "resume"
    private const val TYPE_APPLICATION = "application"
    /**
     * hasRouteSignal checks these field names: a payload counts as routable if any one of them has
     * a non-blank value.
     */
    private val ROUTE_SIGNAL_FIELDS = setOf(
        "route",
        "event_id",
        "notification_id",
        "message_type",
        "user_id",
        "entity_type",
        "entity_id",
        "company_id",
        "conversation_id",
        "sdk_target_id",
        "provider_push_id",
        "system_message_id",
        "interview_id",
        "job_id",
        "resume_id"
    )

    fun build(
        payload: JSONObject,
        sdkTargetId: String = "",
        notificationId: String = "",
        providerPushId: String = ""
    ): NotificationRoute = build(
        payload = payload.toStringMap(),
        sdkTargetId = sdkTargetId,
        notificationId = notificationId,
        providerPushId = providerPushId
    )

    /**
     * Precedence differs per field: sdk_target_id from the payload wins over the argument, while
     * the notificationId and providerPushId arguments win over the payload, each falling back only
     * when blank.
     */
    fun build(
        payload: Map<String, String>,
        sdkTargetId: String = "",
        notificationId: String = "",
        providerPushId: String = ""
    ): NotificationRoute {
        // Int fields become 0 when missing, non-numeric or not positive, so later checks read <= 0
        // as absent.
        val userId = payload.firstInt("user_id")
        val entityType = payload.firstString("entity_type")
        val entityId = payload.firstInt("entity_id")
        val companyId = payload.firstInt("company_id")
        val conversationId = payload.firstInt("conversation_id")
        val resolvedSdkTargetId = payload.firstString("sdk_target_id").ifBlank { sdkTargetId }
        val eventId = payload.firstString("event_id")
        val resolvedNotificationId = notificationId.ifBlank { payload.firstString("notification_id") }
        val resolvedProviderPushId = providerPushId.ifBlank { payload.firstString("provider_push_id") }
        val rawRoute = payload.firstString("route")
        // Without a recognized message_type, a non-blank SDK target id makes this a chat; e.g.
        // message_type "foo" with sdk_target_id "abc" resolves to TYPE_CHAT.
        val messageType = payload.firstString("message_type").normalizeMessageType()
            .ifBlank { if (resolvedSdkTargetId.isNotBlank()) TYPE_CHAT else "" }
        val baseRoute = NotificationRoute(
            route = "",
            userId = userId,
            entityId = entityId,
            companyId = companyId,
            eventId = eventId,
            notificationId = resolvedNotificationId,
            entityType = entityType,
            messageType = messageType,
            conversationId = conversationId,
            sdkTargetId = resolvedSdkTargetId,
            providerPushId = resolvedProviderPushId
        )
        // A concrete payload route takes priority over message-type resolution but still keeps
        // every extracted identifier.
        val route = rawRoute.takeIf { it.isConcreteAppRoute() }
        if (route != null) {
            return baseRoute.copy(route = route)
        }
        return when (messageType) {
            TYPE_SYSTEM -> baseRoute.copy(route = "system_notifications")

            TYPE_CHAT -> {
                // Chat needs a conversation id or an SDK target id, and either one alone is
                // enough.
                if (conversationId <= 0 && resolvedSdkTargetId.isBlank()) {
                    baseRoute.copy(errorMessage = "通知缺少会话标识，无法打开聊天")
                } else {
                    baseRoute.copy(route = chatRoute(conversationId, resolvedSdkTargetId))
                }
            }

            TYPE_INTERVIEW -> {
                val interviewId = payload.firstInt("interview_id")
                if (interviewId <= 0) {
                    baseRoute.copy(errorMessage = "通知缺少面试标识，无法打开面试详情")
                } else {
                    baseRoute.copy(route = "interview_detail?interview_id=$interviewId")
                }
            }

            TYPE_RESUME -> {
                val resumeId = payload.firstInt("resume_id")
                val jobId = payload.firstInt("job_id")
                if (resumeId <= 0) {
                    baseRoute.copy(errorMessage = "通知缺少简历标识，无法打开简历详情")
                } else {
                    // jobId may be 0 here; it is passed into the args unchanged.
                    baseRoute.copy(route = "seeker_resume?args=" + toRouteValue(SeekerResumeRouteArgs(resumeId, jobId)))
                }
            }

            TYPE_JOB -> {
                val jobId = payload.firstInt("job_id")
                if (jobId <= 0) {
                    baseRoute.copy(errorMessage = "通知缺少职位标识，无法打开职位详情")
                } else if (NotificationRouteScopePolicy.normalizeRoleType(entityType) == "recruiter") {
                    val targetCompanyId = if (companyId > 0) companyId else entityId
                    baseRoute.copy(route = "recruiter_job_detail?job_id=$jobId&company_id=$targetCompanyId&status=")
                } else {
                    baseRoute.copy(route = "jobs?args=" + toRouteValue(JobDetailRouteArgs(jobId)))
                }
            }

            TYPE_APPLICATION -> {
                // Recruiters go to received resumes, and every other role, including an unknown
                // one, goes to their own applications.
                val route = if (NotificationRouteScopePolicy.normalizeRoleType(entityType) == "recruiter") {
                    "received_resumes"
                } else {
                    "applications"
                }
                baseRoute.copy(route = route)
            }

            else -> baseRoute.copy(errorMessage = "通知类型不完整，无法打开目标页面")
        }
    }

    fun hasRouteSignal(payload: JSONObject): Boolean = hasRouteSignal(payload.toStringMap())

    fun hasRouteSignal(payload: Map<String, String>): Boolean {
        if (payload.isEmpty()) return false
        return payload.any { (name, value) ->
            name in ROUTE_SIGNAL_FIELDS && value.isNotBlank()
        }
    }

    /**
     * A non-positive conversation id becomes a null convId, so the args may carry only the SDK
     * target.
     */
    private fun chatRoute(conversationId: Int, sdkTargetId: String): String {
        return "chat?args=" + toRouteValue(
            ChatRouteArgs(
                convId = conversationId.takeIf { it > 0 },
                sdkTargetId = sdkTargetId
            )
        )
    }

    /**
     * Returns the value of the first listed name that is present and non-blank, or an empty
     * string.
     */
    private fun Map<String, String>.firstString(vararg names: String): String =
        names.firstNotNullOfOrNull { name -> this[name]?.takeIf { it.isNotBlank() } }.orEmpty()

    private fun Map<String, String>.firstInt(vararg names: String): Int =
        names.firstNotNullOfOrNull { name ->
            this[name]?.toIntOrNull()?.takeIf { it > 0 }
        } ?: 0

    /**
     * Every key becomes an entry whose value is read as text via optString, so numeric JSON IDs
     * are parsed later by firstInt.
     */
    private fun JSONObject.toStringMap(): Map<String, String> =
        keys().asSequence().associateWith { key -> optString(key).orEmpty() }

    /**
     * Matching ignores case and surrounding spaces; "application_status" maps to TYPE_APPLICATION,
     * while anything else, including "application" itself, becomes blank.
     */
    private fun String.normalizeMessageType(): String {
        return when (trim().lowercase()) {
            TYPE_SYSTEM -> TYPE_SYSTEM
            TYPE_JOB -> TYPE_JOB
            TYPE_CHAT -> TYPE_CHAT
            TYPE_INTERVIEW -> TYPE_INTERVIEW
            TYPE_RESUME -> TYPE_RESUME
            "application_status" -> TYPE_APPLICATION
            else -> ""
        }
    }

    // A route from the payload is only used when it points at a known in-app destination.
    private fun String.isConcreteAppRoute(): Boolean =
        startsWith("chat?") || startsWith("interview_detail?") || startsWith("jobs?") ||
            startsWith("recruiter_job_detail?") || startsWith("seeker_resume?") ||
            this == "system_notifications" || this == "applications" || this == "received_resumes"

    /**
     * Serializes args with the serializer for the reified T, then URL-encodes the JSON as UTF-8 so
     * it fits into one query value.
     */
    private inline fun <reified T> toRouteValue(args: T): String =
        URLEncoder.encode(
            NotificationRouteStringJson.encodeToString(
                NotificationRouteStringJson.serializersModule.serializer<T>(),
                args
            ),
            Charsets.UTF_8.name()
        )

    /**
     * encodeDefaults keeps default-valued fields in the encoded args; ignoreUnknownKeys only
     * matters when decoding.
     */
    private val NotificationRouteStringJson = kotlinx.serialization.json.Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
