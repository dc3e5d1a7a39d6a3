/*
 * Turns notification taps, arriving either as activity intents or as Rong push messages, into
 * NotificationRoute records. Each record is stamped with an account scope key and a dedupe key,
 * then queued in a PendingNotificationRouteStore backed by SharedPreferences. Consumers watch
 * pendingVersion, pull routes with nextPendingRoute, and report back through markOpened or
 * markFailed; each of these bumps the version so observers check again. A separate
 * recent-displayed list in the same preferences lets shouldSuppressNotification hide repeat pushes
 * for five minutes. clearForSessionChange removes all three preference keys.
 */
package com.solnevan.talent.core.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.solnevan.talent.MainActivity
import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.core.storage.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import io.rong.imlib.model.Conversation
import io.rong.push.notification.PushNotificationMessage
import io.rong.push.notification.RongNotificationHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

@Singleton
class NotificationRouteDispatcher @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val tokenManager: TokenManager,
    private val healthReporter: PushHealthReporter
) : SessionScopedStore {
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * The store reads and writes whole serialized strings through these callbacks. Because writes
     * use apply(), the in-memory preferences update at once and the disk write happens later.
     */
    private val store = PendingNotificationRouteStore(object : NotificationRouteStorage {
        override fun readPending(): String = prefs.getString(KEY_PENDING_ROUTES, "").orEmpty()
        override fun writePending(value: String) {
            prefs.edit().putString(KEY_PENDING_ROUTES, value).apply()
        }
        override fun readConsumed(): String = prefs.getString(KEY_CONSUMED_ROUTES, "").orEmpty()
        override fun writeConsumed(value: String) {
            prefs.edit().putString(KEY_CONSUMED_ROUTES, value).apply()
        }
    })

    /**
     * Holds the wall-clock millisecond of the last change, not a count. StateFlow drops equal
     * values, so two bumps in the same millisecond produce a single emission.
     */
    private val _pendingVersion = MutableStateFlow(0L)
    val pendingVersion: StateFlow<Long> = _pendingVersion.asStateFlow()

    /**
     * A null intent, or one that carries no route signal, enqueues nothing.
     */
    fun handleActivityIntent(intent: Intent?) {
        intent?.toNotificationRoute()?.let(::enqueue)
    }

    /**
     * Queues the route and also copies every field into extras on the launch intent, so
     * MainActivity can rebuild the route through the EXTRA_ROUTE branch of
     * Intent.toNotificationRoute. Always returns true.
     */
    fun openFromRongPush(context: Context, message: PushNotificationMessage): Boolean {
        val route = message.toNotificationRoute()
        enqueue(route)
        // NEW_TASK is needed when context is not an activity. CLEAR_TOP with SINGLE_TOP delivers
        // the intent to an existing MainActivity instead of stacking a new one.
        val intent = Intent(context, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).putExtra(EXTRA_ROUTE, route.route)
            .putExtra(EXTRA_EVENT_ID, route.eventId)
            .putExtra(EXTRA_NOTIFICATION_ID, route.notificationId)
            .putExtra(EXTRA_USER_ID, route.userId)
            .putExtra(EXTRA_ENTITY_TYPE, route.entityType)
            .putExtra(EXTRA_ENTITY_ID, route.entityId)
            .putExtra(EXTRA_COMPANY_ID, route.companyId)
            .putExtra(EXTRA_CONVERSATION_ID, route.conversationId)
            .putExtra(EXTRA_SDK_TARGET_ID, route.sdkTargetId)
            .putExtra(EXTRA_MESSAGE_TYPE, route.messageType)
            .putExtra(EXTRA_PROVIDER_PUSH_ID, route.providerPushId)
            .putExtra(EXTRA_ERROR_MESSAGE, route.errorMessage)
        context.startActivity(intent)
        return true
    }

    fun recordDisplayed(message: PushNotificationMessage) {
        val route = message.toNotificationRoute().withRoutingIdentity(nowSeconds())
        // Routes identified only by notificationId or providerPushId are not reported, because
        // eventId must be non-blank.
        if (route.eventId.isNotBlank()) healthReporter.reportDisplayed(route)
    }

    /**
     * The visible-conversation check comes first, so a chat already on screen is suppressed
     * without its key being remembered. The first push with a given key is remembered and shown; a
     * repeat within the TTL returns true. A blank key is never suppressed.
     */
    fun shouldSuppressNotification(message: PushNotificationMessage): Boolean {
        val route = message.toNotificationRoute().withRoutingIdentity(nowSeconds())
        if (VisibleConversationState.isCurrent(route.sdkTargetId)) return true
        val key = route.stableKey
        if (key.isBlank()) return false
        if (key in recentDisplayedKeys(nowSeconds())) return true
        rememberDisplayedKey(key, nowSeconds())
        return false
    }

    /**
     * When nobody is logged in, currentScopeKey() returns null, so the scoped call behaves exactly
     * like scopeOnly = false.
     */
    fun nextPendingRoute(scopeOnly: Boolean = true): NotificationRoute? {
        return store.nextPending(if (scopeOnly) currentScopeKey() else null)
    }

    /**
     * The route is marked consumed before its system notification is cleared and the open is
     * reported. The version bump comes last so observers see the consumed state.
     */
    fun markOpened(route: NotificationRoute) {
        store.markConsumed(route, nowSeconds())
        clearNotification(route)
        healthReporter.reportOpened(route)
        bumpVersion()
    }

    fun markFailed(route: NotificationRoute, reason: String) {
        store.markFailed(route)
        healthReporter.reportFailed(route, reason)
        bumpVersion()
    }

    /**
     * Changes no stored data; it only bumps the version so observers call nextPendingRoute again.
     */
    fun retryPendingRoutes() = bumpVersion()

    /**
     * Writes the preferences directly instead of going through the store, and removes the pending,
     * consumed and recent-displayed lists in one edit.
     */
    override fun clearForSessionChange() {
        prefs.edit()
            .remove(KEY_PENDING_ROUTES)
            .remove(KEY_CONSUMED_ROUTES)
            .remove(KEY_RECENT_DISPLAYED_ROUTES)
            .apply()
        bumpVersion()
    }

    private fun enqueue(route: NotificationRoute) {
        val now = nowSeconds()
        val routed = route.withRoutingIdentity(now)
        // Observers are woken only when the store reports that it accepted the route.
        if (store.add(routed, now)) bumpVersion()
    }

    private fun bumpVersion() {
        _pendingVersion.value = System.currentTimeMillis()
    }

    /**
     * The identity source is chosen as eventId, then notificationId, then providerPushId. Only
     * with all three blank is a fallback key built from hourly buckets. Example: scope S, raw
     * messageType "chat", conversationId 42, sdkTargetId "u9", now 7205 gives bucket 2, key
     * "S:fallback:chat:42:u9:2" and expiry 10805. Buckets follow clock hours, so pushes at 3599
     * and 3601 get different keys.
     */
    private fun NotificationRoute.withRoutingIdentity(nowSeconds: Long): NotificationRoute {
        val scopeKey = resolveScopeKey()
        val providerIdentity = eventId.ifBlank { notificationId }.ifBlank { providerPushId }
        // Without any provider identity, dedupe on route attributes within an hourly bucket.
        val fallback = providerIdentity.isBlank()
        val expiresAtSeconds = if (fallback) {
            nowSeconds + FALLBACK_DEDUPE_TTL_SECONDS
        } else {
            0L
        }
        val stableKey = if (fallback) {
            val bucket = nowSeconds / FALLBACK_DEDUPE_TTL_SECONDS
            // This key uses the raw messageType, not the inferred one, so a blank type stays blank
            // inside the key.
            listOf(
                scopeKey,
                "fallback",
                messageType,
                conversationId.toString(),
                sdkTargetId,
                bucket.toString()
            ).joinToString(":")
        } else {
            "$scopeKey:$providerIdentity"
        }
        val resolvedMessageType = messageType.ifBlank { inferMessageType() }
        // Chats are grouped per conversation: conversationId 42 gives "chat:42", and a
        // conversationId of 0 falls back to the SDK target. Unrecognized types pass through
        // unchanged, and a blank type becomes "unknown".
        val kind = when (resolvedMessageType) {
            TYPE_CHAT -> "chat:" + (conversationId.takeIf { it > 0 } ?: sdkTargetId)
            TYPE_JOB -> TYPE_JOB
            TYPE_APPLICATION -> TYPE_APPLICATION
            TYPE_INTERVIEW -> TYPE_INTERVIEW
            TYPE_RESUME -> TYPE_RESUME
            TYPE_SYSTEM -> TYPE_SYSTEM
            else -> resolvedMessageType.ifBlank { "unknown" }
        }
        return copy(
            messageType = resolvedMessageType,
            scopeKey = scopeKey,
            dedupeKey = stableKey,
            fallbackExpiresAt = expiresAtSeconds,
            notificationGroup = kind
        )
    }

    /**
     * Recruiter routes are keyed by company (or entityId) and job-seeker routes by entity 0. If
     * NotificationScopeKey yields a blank value, the current session's key is used, or an empty
     * string when logged out.
     */
    private fun NotificationRoute.resolveScopeKey(): String {
        val type = NotificationRouteScopePolicy.normalizeRoleType(entityType)
        // Recruiters are scoped by company, falling back to entityId. Job seekers always use
        // 0, which matches currentScopeKey().
        val scopedEntityId = when (type) {
            "recruiter" -> companyId.takeIf { it > 0 } ?: entityId
            "job_seeker" -> 0
            else -> entityId
        }
        return NotificationScopeKey(userId, type, scopedEntityId)
            .value.ifBlank { currentScopeKey().orEmpty() }
    }

    /**
     * Matching is by route prefix or exact name; "system" is never inferred. No match returns "",
     * which leaves the group as "unknown".
     */
    private fun NotificationRoute.inferMessageType(): String = when {
        route.startsWith("chat?") -> TYPE_CHAT
        route.startsWith("interview_detail") -> TYPE_INTERVIEW
        route.startsWith("jobs?") || route.startsWith("recruiter_job_detail") -> TYPE_JOB
        route == "applications" || route == "received_resumes" -> TYPE_APPLICATION
        route.startsWith("seeker_resume") -> TYPE_RESUME
        else -> ""
    }

    /**
     * Intents built by openFromRongPush carry EXTRA_ROUTE and are read field by field. Any other
     * intent is flattened into a JSON payload and handed to NotificationRoutePayloadResolver. The
     * result is null when the resolver finds no route signal.
     */
    private fun Intent.toNotificationRoute(): NotificationRoute? {
        getStringExtra(EXTRA_ROUTE)?.takeIf { it.isNotBlank() }?.let { routePath ->
            return NotificationRoute(
                route = routePath,
                eventId = getStringExtra(EXTRA_EVENT_ID).orEmpty(),
                notificationId = getStringExtra(EXTRA_NOTIFICATION_ID).orEmpty(),
                userId = getIntExtra(EXTRA_USER_ID, 0),
                entityType = getStringExtra(EXTRA_ENTITY_TYPE).orEmpty(),
                entityId = getIntExtra(EXTRA_ENTITY_ID, 0),
                companyId = getIntExtra(EXTRA_COMPANY_ID, 0),
                conversationId = getIntExtra(EXTRA_CONVERSATION_ID, 0),
                sdkTargetId = getStringExtra(EXTRA_SDK_TARGET_ID).orEmpty(),
                messageType = getStringExtra(EXTRA_MESSAGE_TYPE).orEmpty(),
                providerPushId = getStringExtra(EXTRA_PROVIDER_PUSH_ID).orEmpty(),
                errorMessage = getStringExtra(EXTRA_ERROR_MESSAGE).orEmpty()
            )
        }
        // Later puts overwrite earlier ones, so data-URI query values lose to extras, and both
        // lose to the canonical typed extras copied below.
        val payload = JSONObject()
        data?.let { payload.copyQueryParametersTo(it) }
        // Nested bundles and JSON-object strings are flattened into the same top-level namespace,
        // so a duplicate key keeps whichever value was written last.
        extras?.keySet()?.forEach { key ->
            when (val value = extras?.get(key)) {
                is Bundle -> payload.copyValuesTo(value)
                is String -> payload.copyJsonOrValueTo(value, key)
                is Number, is Boolean -> payload.put(key, value)
            }
        }
        // The intent key notification_event_id is renamed to the resolver's event_id; the other
        // keys keep their names.
        payload.putStringExtraIfPresent(this, "notification_event_id", "event_id")
        payload.putStringExtraIfPresent(this, "notification_id", "notification_id")
        payload.putStringExtraIfPresent(this, "sdk_target_id", "sdk_target_id")
        payload.putStringExtraIfPresent(this, "entity_type", "entity_type")
        payload.putStringExtraIfPresent(this, "message_type", "message_type")
        payload.putStringExtraIfPresent(this, "provider_push_id", "provider_push_id")
        // Int extras are copied only when positive. An extra stored as a String reads as 0 here,
        // but the extras loop above has already copied it.
        payload.putIntExtraIfPresent(this, "user_id", "user_id")
        payload.putIntExtraIfPresent(this, "entity_id", "entity_id")
        payload.putIntExtraIfPresent(this, "company_id", "company_id")
        payload.putIntExtraIfPresent(this, "conversation_id", "conversation_id")
        return if (!NotificationRoutePayloadResolver.hasRouteSignal(payload)) null else payload.buildRouteFromPayload()
    }

    /**
     * The SDK's targetId, notificationId and pushId are passed to the resolver separately from the
     * merged payload.
     */
    private fun PushNotificationMessage.toNotificationRoute(): NotificationRoute {
        return mergedPayload().buildRouteFromPayload(
            sdkTargetId = targetId.orEmpty(),
            notificationId = notificationId.orEmpty(),
            providerPushId = pushId.orEmpty()
        )
    }

    private fun JSONObject.buildRouteFromPayload(
        sdkTargetId: String = "",
        notificationId: String = "",
        providerPushId: String = ""
    ): NotificationRoute {
        return NotificationRoutePayloadResolver.build(
            this,
            sdkTargetId,
            notificationId,
            providerPushId
        )
    }

    private fun PushNotificationMessage.mergedPayload(): JSONObject {
        val payload = JSONObject()
        // Private conversations are seeded as chats aimed at targetId, or at senderId when
        // targetId is blank. A later source can still overwrite these seeded keys.
        val target = targetId?.takeIf { it.isNotBlank() } ?: senderId?.takeIf { it.isNotBlank() }
        if (!target.isNullOrBlank() && conversationType == Conversation.ConversationType.PRIVATE) {
            payload.put("sdk_target_id", target)
            payload.put("message_type", TYPE_CHAT)
        }
        // The sources merge in order pushData, extra, intent, with later ones winning. Each source
        // is read as a JSON object, or else as a URI whose query parameters are copied.
        listOf(pushData, extra, intent).forEach { raw ->
            val value = raw?.takeIf { it.isNotBlank() } ?: return@forEach
            val json = parseJsonObjectOrNull(value)
            if (json != null) {
                json.keys().forEach { key -> payload.put(key, json.opt(key)) }
            } else {
                runCatching { Uri.parse(value) }.getOrNull()?.let { uri ->
                    payload.copyQueryParametersTo(uri)
                }
            }
        }
        return payload
    }

    private fun clearNotification(route: NotificationRoute) {
        val manager = appContext.getSystemService(NotificationManager::class.java) ?: return
        // Only notification ids that parse as an Int are cancelled.
        route.notificationId.toIntOrNull()?.let(manager::cancel)
        if (route.sdkTargetId.isNotBlank()) {
            // Any failure while deriving or cancelling the Rong notification id is swallowed.
            runCatching {
                manager.cancel(RongNotificationHelper.getNotificationId(route.sdkTargetId))
            }
        }
    }

    /**
     * Returns null without an access token. Job seekers always use entity 0, matching
     * resolveScopeKey.
     */
    private fun currentScopeKey(): String? {
        if (tokenManager.getAccessToken().isBlank()) return null
        val roleType = if (tokenManager.isRecruiter()) {
            "recruiter"
        } else {
            "job_seeker"
        }
        val entityId = if (roleType == "recruiter") {
            tokenManager.getEntityId()
        } else {
            0
        }
        return NotificationScopeKey(
            tokenManager.getUserId(),
            roleType,
            entityId
        ).value
    }

    private fun JSONObject.copyQueryParametersTo(uri: Uri) {
        // For a repeated parameter name, only the first decoded value is kept.
        uri.queryParameterNames.forEach { name ->
            put(name, uri.getQueryParameter(name).orEmpty())
        }
    }

    /**
     * Recurses into nested bundles; values of other types, such as arrays, are skipped.
     */
    private fun JSONObject.copyValuesTo(bundle: Bundle) {
        bundle.keySet().forEach { key ->
            when (val value = bundle.get(key)) {
                is Bundle -> copyValuesTo(value)
                is String -> copyJsonOrValueTo(value, key)
                is Number, is Boolean -> put(key, value)
            }
        }
    }

    /**
     * A string holding a JSON object is spread into its child keys and its own key is not written.
     * Any other string, including a JSON array, is stored as-is.
     */
    private fun JSONObject.copyJsonOrValueTo(value: String, key: String) {
        val json = parseJsonObjectOrNull(value)
        if (json == null) {
            put(key, value)
        } else {
            json.keys().forEach { childKey -> put(childKey, json.opt(childKey)) }
        }
    }

    private fun JSONObject.putStringExtraIfPresent(intent: Intent, intentKey: String, jsonKey: String) {
        intent.getStringExtra(intentKey)?.takeIf { it.isNotBlank() }?.let { put(jsonKey, it) }
    }

    private fun JSONObject.putIntExtraIfPresent(intent: Intent, intentKey: String, jsonKey: String) {
        val value = intent.getIntExtra(intentKey, 0)
        if (value > 0) put(jsonKey, value)
    }

    private fun parseJsonObjectOrNull(value: String): JSONObject? {
        return runCatching { JSONObject(value) }.getOrNull()
    }

    /**
     * Entries are stored one per line as key|expirySeconds. Reading also rewrites the list without
     * malformed or expired lines; for example, at now 1000, "a|1200" is kept and "b|900" is
     * dropped.
     */
    private fun recentDisplayedKeys(nowSeconds: Long): Set<String> {
        val current = prefs.getString(KEY_RECENT_DISPLAYED_ROUTES, "").orEmpty()
            .lineSequence()
            .mapNotNull { line ->
                val parts = line.split("|", limit = 2)
                if (parts.size != 2) return@mapNotNull null
                val expiresAt = parts[1].toLongOrNull() ?: return@mapNotNull null
                if (expiresAt <= nowSeconds) null else parts[0] to expiresAt
            }
            .toList()
        prefs.edit()
            .putString(KEY_RECENT_DISPLAYED_ROUTES, current.joinToString("\n") { "${it.first}|${it.second}" })
            .apply()
        return current.map { it.first }.toSet()
    }

    /**
     * An unparsable expiry counts as 0 and is dropped. An older entry for the same key is
     * replaced. The new entry expires at now + 300, so at now 1000 it is stored as "key|1300". The
     * list is sorted newest-expiry first and capped at 200, so the soonest-expiring entries are
     * dropped first.
     */
    private fun rememberDisplayedKey(key: String, nowSeconds: Long) {
        val next = prefs.getString(KEY_RECENT_DISPLAYED_ROUTES, "").orEmpty()
            .lineSequence()
            .mapNotNull { line ->
                val parts = line.split("|", limit = 2)
                if (parts.size != 2) return@mapNotNull null
                val expiresAt = parts[1].toLongOrNull() ?: 0L
                if (expiresAt <= nowSeconds || parts[0] == key) null else parts[0] to expiresAt
            }
            .toList()
            .plus(key to nowSeconds + DISPLAY_DEDUPE_TTL_SECONDS)
            .sortedByDescending { it.second }
            .take(MAX_RECENT_DISPLAYED)
        prefs.edit()
            .putString(KEY_RECENT_DISPLAYED_ROUTES, next.joinToString("\n") { "${it.first}|${it.second}" })
            .apply()
    }

    /**
     * Epoch seconds, used for every TTL, bucket and expiry comparison in this class.
     */
    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000L

    companion object {
        private const val PREFS_NAME = "notification_routes"
        private const val KEY_PENDING_ROUTES = "pending_routes"
        private const val KEY_CONSUMED_ROUTES = "consumed_routes"
        private const val KEY_RECENT_DISPLAYED_ROUTES = "recent_displayed_routes"
        /**
         * Window during which a repeat push with the same dedupe key is suppressed.
         */
        private const val DISPLAY_DEDUPE_TTL_SECONDS = 5L * 60L
        /**
         * Serves both as the fallback key's bucket width and as its expiry offset.
         */
        private const val FALLBACK_DEDUPE_TTL_SECONDS = 60L * 60L
        private const val MAX_RECENT_DISPLAYED = 200
        private const val TYPE_APPLICATION = "application"
        private const val TYPE_JOB = "job"
        private const val TYPE_INTERVIEW = "interview"
        private const val TYPE_CHAT = "chat"
        private const val TYPE_RESUME = "resume"
        private const val TYPE_SYSTEM = "system"
        /**
         * Public extra keys read by Intent.toNotificationRoute and written by openFromRongPush;
         * renaming one breaks the round trip between them.
         */
        const val EXTRA_ROUTE = "notification_route"
        const val EXTRA_EVENT_ID = "notification_event_id"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_ENTITY_TYPE = "entity_type"
        const val EXTRA_ENTITY_ID = "entity_id"
        const val EXTRA_COMPANY_ID = "company_id"
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_SDK_TARGET_ID = "sdk_target_id"
        const val EXTRA_MESSAGE_TYPE = "message_type"
        const val EXTRA_PROVIDER_PUSH_ID = "provider_push_id"
        const val EXTRA_ERROR_MESSAGE = "notification_error_message"
    }
}
