/*
 * Tracks push-delivery health for the signed-in session and reports it to the server. Provider and
 * IM callbacks update volatile fields, and reportCurrentStatus turns them into a device status
 * snapshot. A single drain coroutine on an IO scope then binds the latest vendor token, posts the
 * status and replays queued notification events for that scope. Display, open and fail events are
 * posted at once; on failure they go into a per-scope queue in the "push_health" preferences,
 * which is replayed under a mutex. Generation, access token and scope key are rechecked between
 * steps, so work from an older session is dropped.
 */
package com.solnevan.talent.core.notification

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.core.storage.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 上报签名：install_id + platform/身份/实体 + 系统状态字段，用 `|` 拼接 */
private fun PushDeviceStatusRequest.statusSignature(): String = listOf(
    installId, platform, userId, entityType, entityId,
    appVersion, osVersion, manufacturer, provider,
    permissionStatus, channelStatus, providerTokenStatus, imConnectionStatus,
).joinToString("|")

/**
 * vendor 别名 → direct_vendor（xiaomi/huawei/honor/oppo/vivo/meizu）。
 * - mipush/mi → xiaomi，hw → huawei，mz → meizu
 * - 未识别值返回空串
 */
private fun toDirectVendor(vendor: String): String {
    // Matching ignores case and surrounding spaces, e.g. " MiPush " becomes "mipush" and maps to
    // "xiaomi"; recordProviderToken uses the empty result to tell an IM-only provider from a
    // direct vendor.
    val v = vendor.trim().lowercase()
    return when (v) {
        "xiaomi", "mipush", "mi" -> "xiaomi"
        "huawei", "hw" -> "huawei"
        "honor" -> "honor"
        "oppo" -> "oppo"
        "vivo" -> "vivo"
        "meizu", "mz" -> "meizu"
        else -> ""
    }
}

/**
 * As a singleton, every caller shares the same in-memory status, dedupe state and drain loop.
 */
@Singleton
class PushHealthReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenManager: TokenManager,
    private val permissionCoordinator: NotificationPermissionCoordinator,
    private val repository: PushHealthRepository
) : SessionScopedStore {
    private val prefs: SharedPreferences = context.getSharedPreferences("push_health", Context.MODE_PRIVATE)
    /**
     * SupervisorJob keeps one failed report coroutine from cancelling the others launched on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards statusReportInFlight, pendingStatusReport, the last signature and time, and the
     * generation bump in clearForSessionChange; both caller threads and the drain coroutine touch
     * these.
     */
    private val statusReportLock = Any()
    /**
     * A coroutine Mutex is used because a flush holds it across suspending network calls; it stops
     * an enqueue and a flush from rewriting the same stored queue at once.
     */
    private val eventQueueMutex = Mutex()

    @Volatile
    private var sessionGeneration = 0L
    /**
     * True while a drain coroutine runs, so at most one drain is launched at a time.
     */
    private var statusReportInFlight = false
    /**
     * At most one report waits here; each new report is merged into it rather than queued
     * separately.
     */
    private var pendingStatusReport: PendingDeviceStatusReport? = null

    @Volatile
    private var provider = "rongcloud"

    @Volatile
    private var providerTokenStatus = "unknown"

    @Volatile
    private var imConnectionStatus = "disconnected"

    @Volatile
    private var lastConnectedAt: Long? = null

    /**
     * Signature and time of the last successful status post. lastConnectedAt is not part of the
     * signature, so a change only in that field does not bypass the 60-second dedupe.
     */
    private var lastStatusSignature = ""
    private var lastStatusReportedAtMillis = 0L

    // Stable per-install identifier, generated once and persisted.
    private fun getInstallId(): String {
        // A blank stored value counts as absent and is replaced.
        val stored = prefs.getString(KEY_INSTALL_ID, null)
        if (!stored.isNullOrBlank()) return stored
        val generated = UUID.randomUUID().toString()
        // apply writes to disk asynchronously, but the in-memory preferences return the new value
        // on the next read, so later calls get the same ID.
        prefs.edit().putString(KEY_INSTALL_ID, generated).apply()
        return generated
    }

    fun updateProvider(providerName: String) {
        // A blank name falls back to "rongcloud" instead of clearing the provider.
        provider = providerName.ifBlank { "rongcloud" }
    }

    fun recordProviderToken(pushType: String, available: Boolean, code: String? = null, token: String = "") {
        // A blank pushType keeps the previous provider.
        provider = pushType.ifBlank { provider }
        val directVendor = toDirectVendor(pushType)
        // For example, "hw" with available=true and a non-empty token gives "token_received". An
        // alias unknown to toDirectVendor, or an empty token, with available=true gives "im_only".
        // available=false gives "failed" whatever the token.
        providerTokenStatus = when {
            available && directVendor.isNotBlank() && token.isNotBlank() -> "token_received"
            available -> "im_only"
            else -> "failed"
        }
        // Only a usable direct-vendor token is stored; registerCurrentDeviceInternal reads these
        // two keys and does nothing while either one is blank.
        if (available && directVendor.isNotBlank() && token.isNotBlank()) {
            prefs.edit()
                .putString(KEY_LATEST_VENDOR, directVendor)
                .putString(KEY_LATEST_PUSH_TOKEN, token)
                .apply()
        }
        Log.i(TAG, "provider_token provider=$provider status=$providerTokenStatus code=${code.orEmpty()}")
        // Every token change triggers a status report.
        reportCurrentStatus("provider_token")
    }

    fun recordImStatus(status: IMConnectionStatus, reason: String) {
        imConnectionStatus = PushConnectionHealthStatus.from(status)
        if (status == IMConnectionStatus.CONNECTED) {
            // Stored in whole seconds, e.g. 12_345 ms becomes 12.
            lastConnectedAt = System.currentTimeMillis() / 1000L
        }
        Log.i(TAG, "im_status status=$imConnectionStatus reason=$reason")
        reportCurrentStatus(reason)
    }

    fun reportCurrentStatus(reason: String) {
        // The generation is captured before any check, so a session change during snapshot
        // building makes the drain discard this report.
        val capturedGeneration = sessionGeneration
        // With no access token there is no session to report for, so nothing is queued.
        if (tokenManager.getAccessToken().isNullOrBlank()) return
        val snapshot = permissionCoordinator.snapshot()
        val isRecruiter = tokenManager.isRecruiter()
        val entityType = if (isRecruiter) "recruiter" else "job_seeker"
        // Job seekers always report entity 0; only recruiters carry the token manager's entityId.
        val entityId = if (isRecruiter) tokenManager.entityId else 0
        val status = PushDeviceStatusRequest(
            installId = getInstallId(),
            userId = tokenManager.userId,
            entityType = entityType,
            entityId = entityId,
            appVersion = "8.0.4",
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            manufacturer = Build.MANUFACTURER.orEmpty(),
            permissionStatus = snapshot.permissionStatus,
            channelStatus = snapshot.channelHealthStatus,
            providerTokenStatus = providerTokenStatus,
            imConnectionStatus = imConnectionStatus,
            lastConnectedAt = lastConnectedAt,
            provider = provider
        )
        // The scope key ties the report to this user and role; the drain drops the report if the
        // current scope key differs by the time it runs.
        val scopeKey = NotificationScopeKey(status.userId, status.entityType, status.entityId).value
        enqueueDeviceStatusReport(
            PendingDeviceStatusReport(
                request = status,
                reason = reason,
                scopeKey = scopeKey,
                sessionGeneration = capturedGeneration
            )
        )
    }

    private fun enqueueDeviceStatusReport(report: PendingDeviceStatusReport) {
        val shouldStart = synchronized(statusReportLock) {
            // Early dedupe under the lock. A report whose signature, taken with the current token
            // status, matches the last success within 60 seconds is dropped. For example, after a
            // success at t=0 an identical report at t=30 s is ignored, while one at t=61 s goes
            // through.
            if (report.request.copy(providerTokenStatus = providerTokenStatus).statusSignature() == lastStatusSignature &&
                System.currentTimeMillis() - lastStatusReportedAtMillis < DEVICE_STATUS_MIN_INTERVAL_MS
            ) {
                // This non-local return leaves enqueueDeviceStatusReport from inside synchronized,
                // releasing the lock without launching anything.
                return
            }
            // Merging with a report that is already waiting collapses a burst of calls into one
            // pending item.
            pendingStatusReport = pendingStatusReport?.merge(report) ?: report
            if (statusReportInFlight) {
                false
            } else {
                // The drain slot is claimed inside the lock, so two callers cannot both launch a
                // drain.
                statusReportInFlight = true
                true
            }
        }
        if (shouldStart) {
            // Launched outside the lock; the drain takes the lock only briefly to pick up work.
            scope.launch { drainDeviceStatusReports() }
        }
    }

    private suspend fun drainDeviceStatusReports() {
        // Loops until nothing is pending, so reports enqueued during network calls are handled by
        // this same loop.
        while (true) {
            val report = synchronized(statusReportLock) {
                val next = pendingStatusReport
                if (next == null) {
                    // Clearing the flag happens under the same lock as the check in enqueue. A
                    // report added at this moment is either taken here or starts a new drain.
                    statusReportInFlight = false
                    return
                }
                pendingStatusReport = null
                next
            }
            val capturedGeneration = report.sessionGeneration
            val capturedToken = tokenManager.getAccessToken().orEmpty()
            // Reports from an older generation, another token or another scope are dropped
            // silently.
            if (!isCurrentSession(capturedToken, capturedGeneration, report)) {
                continue
            }
            // The token status may have changed since the report was built, so the latest value is
            // applied before the dedupe check.
            val status = report.request.copy(providerTokenStatus = providerTokenStatus)
            if (shouldSkipStatusReport(status)) {
                // Queued events for the scope are replayed even when the status post is skipped as
                // a duplicate.
                flushPendingEventsInternal("device_status_skipped:${report.reason}", report.scopeKey)
                continue
            }
            // Binding runs before the status post, so the reported token status reflects its
            // result ("bound" or "failed").
            registerCurrentDeviceInternal(status, report.reason)
            // The session may have changed while the device was being registered.
            if (!isCurrentSession(capturedToken, capturedGeneration, report)) {
                continue
            }
            // Registration may have updated the token status, so the request is rebuilt and re-checked.
            val refreshed = status.copy(providerTokenStatus = providerTokenStatus)
            if (shouldSkipStatusReport(refreshed)) {
                flushPendingEventsInternal("device_status_skipped:${report.reason}", report.scopeKey)
                continue
            }
            // There is no retry here, and on failure the signature is left unchanged, so the next
            // identical report is not deduped.
            val result = repository.reportDeviceStatus(refreshed)
            // Dedupe state advances and events flush only if the post succeeded and the session is
            // still the same after the network call.
            if (isCurrentSession(capturedToken, capturedGeneration, report) && result) {
                synchronized(statusReportLock) {
                    lastStatusSignature = refreshed.statusSignature()
                    lastStatusReportedAtMillis = System.currentTimeMillis()
                }
                flushPendingEventsInternal("device_status:${report.reason}", report.scopeKey)
            }
        }
    }

    private fun isCurrentSession(
        capturedToken: String,
        capturedGeneration: Long,
        report: PendingDeviceStatusReport
    ): Boolean {
        // All four checks must hold. A re-login that issues a new token fails the third check even
        // for the same user.
        return capturedToken.isNotBlank() &&
            capturedGeneration == sessionGeneration &&
            tokenManager.getAccessToken() == capturedToken &&
            currentScopeKey() == report.scopeKey
    }

    private fun shouldSkipStatusReport(status: PushDeviceStatusRequest): Boolean {
        // Same rule as the early check in enqueueDeviceStatusReport, repeated at send time because
        // another report may have succeeded in the meantime.
        return synchronized(statusReportLock) {
            val signature = status.statusSignature()
            signature == lastStatusSignature &&
                System.currentTimeMillis() - lastStatusReportedAtMillis < DEVICE_STATUS_MIN_INTERVAL_MS
        }
    }

    suspend fun unbindCurrentDeviceForSessionEnd() {
        // Without an access token no unbind call is made and the stored binding is kept.
        if (tokenManager.getAccessToken().isNullOrBlank()) return
        val storedScope = prefs.getString(KEY_BOUND_SCOPE, "").orEmpty()
        val storedVendor = prefs.getString(KEY_BOUND_VENDOR, "").orEmpty()
        // The stored binding is preferred, since its scope may differ from the current role.
        // Otherwise the request comes from the current session. The method returns early when
        // neither yields a request, e.g. when the stored scope belongs to another user.
        val request = if (storedScope.isNotBlank()) {
            toUnbindRequest(storedScope, storedVendor.takeIf { it.isNotBlank() })
        } else {
            currentUnbindRequest()
        } ?: return
        repository.unbindDevice(request)
        // The stored binding is cleared once unbindDevice returns.
        clearBoundDevice()
    }

    /**
     * Timestamps are sent in seconds.
     */
    fun reportDisplayed(eventId: String, notificationId: String) {
        reportEvent(
            eventId = eventId,
            notificationId = notificationId,
            action = "displayed",
            displayedAt = System.currentTimeMillis() / 1000L
        )
    }

    /**
     * The route-based overloads take entity type and ID from the route rather than only from the
     * current role.
     */
    fun reportDisplayed(route: NotificationRoute) {
        reportEvent(route, "displayed", displayedAt = System.currentTimeMillis() / 1000L)
    }

    fun reportOpened(eventId: String, notificationId: String) {
        reportEvent(
            eventId = eventId,
            notificationId = notificationId,
            action = "opened",
            openedAt = System.currentTimeMillis() / 1000L
        )
    }

    fun reportOpened(route: NotificationRoute) {
        reportEvent(route, "opened", openedAt = System.currentTimeMillis() / 1000L)
    }

    fun reportFailed(eventId: String, notificationId: String, reason: String) {
        // The reason is only logged; the posted event carries the action "failed" with no
        // timestamps.
        Log.w(TAG, "notification_open_failed event_id=$eventId notification_id=$notificationId reason=$reason")
        reportEvent(
            eventId = eventId,
            notificationId = notificationId,
            action = "failed"
        )
    }

    fun reportFailed(route: NotificationRoute, reason: String) {
        Log.w(TAG, "notification_open_failed event_id=${route.eventId} notification_id=${route.notificationId} reason=$reason")
        reportEvent(route, "failed")
    }

    fun flushPendingEvents(reason: String) {
        // Uses the scope key current at call time, not when the coroutine runs.
        scope.launch { flushPendingEventsInternal(reason, currentScopeKey()) }
    }

    override fun clearForSessionChange() {
        synchronized(statusReportLock) {
            // Bumping the generation invalidates any queued report and in-flight drain step from
            // the old session. Clearing the signature lets the first report of the new session go
            // out at once.
            sessionGeneration += 1
            pendingStatusReport = null
            lastStatusSignature = ""
            lastStatusReportedAtMillis = 0L
            lastConnectedAt = null
        }
        val editor = prefs.edit()
        // Removes the event queue of every scope, not just the current one; the install ID and the
        // latest vendor token are kept.
        prefs.all.keys.filter { it.startsWith(KEY_PENDING_EVENTS_PREFIX) }.forEach(editor::remove)
        editor.remove(KEY_BOUND_SCOPE).remove(KEY_BOUND_VENDOR).apply()
    }

    private suspend fun registerCurrentDeviceInternal(status: PushDeviceStatusRequest, reason: String) {
        val vendor = prefs.getString(KEY_LATEST_VENDOR, "").orEmpty()
        val pushToken = prefs.getString(KEY_LATEST_PUSH_TOKEN, "").orEmpty()
        // Nothing can be bound until recordProviderToken has stored a direct-vendor token.
        if (vendor.isBlank() || pushToken.isBlank()) return
        val nextScopeKey = NotificationScopeKey(status.userId, status.entityType, status.entityId).value
        val previousScopeKey = prefs.getString(KEY_BOUND_SCOPE, "").orEmpty()
        val previousVendor = prefs.getString(KEY_BOUND_VENDOR, "").orEmpty()
        // A binding for another scope or vendor is released before registering the new one.
        if (previousScopeKey.isNotBlank() && (previousScopeKey != nextScopeKey || previousVendor != vendor)) {
            // A stored scope that cannot be parsed, or that belongs to another user, produces no
            // unbind call, but the stored binding is still cleared.
            toUnbindRequest(previousScopeKey, previousVendor.takeIf { it.isNotBlank() })?.let {
                repository.unbindDevice(it)
            }
            clearBoundDevice()
        }
        // The install ID also serves as deviceId.
        val ok = repository.registerDevice(
            PushDeviceRegisterRequest(
                installId = status.installId,
                vendor = vendor,
                pushToken = pushToken,
                entityType = status.entityType,
                entityId = status.entityId,
                deviceId = status.installId,
                appVersion = status.appVersion,
                osVersion = status.osVersion,
                brand = Build.BRAND.orEmpty(),
                model = Build.MODEL.orEmpty()
            )
        )
        if (ok) {
            prefs.edit()
                .putString(KEY_BOUND_SCOPE, nextScopeKey)
                .putString(KEY_BOUND_VENDOR, vendor)
                .apply()
            // The drain reapplies providerTokenStatus to its request after this call, so these
            // values reach the status post.
            providerTokenStatus = "bound"
        } else {
            providerTokenStatus = "failed"
        }
        Log.i(TAG, "device_binding reason=$reason vendor=$vendor ok=$ok scope=$nextScopeKey")
    }

    private fun currentUnbindRequest(): PushDeviceUnbindRequest? {
        // Returns null when signed out, which makes unbindCurrentDeviceForSessionEnd return
        // without a call.
        if (tokenManager.getAccessToken().isNullOrBlank()) return null
        val isRecruiter = tokenManager.isRecruiter()
        return PushDeviceUnbindRequest(
            installId = getInstallId(),
            entityType = if (isRecruiter) "recruiter" else "job_seeker",
            entityId = if (isRecruiter) tokenManager.entityId else 0,
            vendor = prefs.getString(KEY_BOUND_VENDOR, "")?.takeIf { it.isNotBlank() }
        )
    }

    // Scope keys have the form "userId:entityType:entityId".
    private fun toUnbindRequest(scopeKey: String, vendor: String?): PushDeviceUnbindRequest? {
        // For example, "7:recruiter:15" gives user 7, type "recruiter" and ID 15. A key without
        // exactly three parts, with a non-numeric user or with a different user yields null, and a
        // non-numeric ID becomes 0.
        val parts = scopeKey.split(":")
        if (parts.size != 3) return null
        val userId = parts[0].toIntOrNull() ?: return null
        if (userId != tokenManager.userId) return null
        return PushDeviceUnbindRequest(
            installId = getInstallId(),
            entityType = parts[1],
            entityId = parts[2].toIntOrNull() ?: 0,
            vendor = vendor
        )
    }

    private fun clearBoundDevice() {
        prefs.edit()
            .remove(KEY_BOUND_SCOPE)
            .remove(KEY_BOUND_VENDOR)
            .apply()
    }

    private fun reportEvent(
        eventId: String,
        notificationId: String,
        action: String,
        displayedAt: Long? = null,
        openedAt: Long? = null
    ) {
        // Events without an ID are dropped, and so are events while signed out, where
        // currentScopeKey is blank.
        if (eventId.isBlank()) return
        val scopeKey = currentScopeKey()
        if (scopeKey.isBlank()) return
        val isRecruiter = tokenManager.isRecruiter()
        val request = PushEventRequest(
            eventId = eventId,
            notificationId = notificationId,
            action = action,
            entityType = if (isRecruiter) "recruiter" else "job_seeker",
            entityId = if (isRecruiter) tokenManager.entityId else 0,
            displayedAt = displayedAt,
            openedAt = openedAt,
            installId = getInstallId()
        )
        // The request is posted once; only on failure is it stored in the queue of the scope
        // captured at report time.
        scope.launch {
            val success = repository.reportEvent(request)
            if (!success) {
                eventQueueMutex.withLock { eventQueue(scopeKey).enqueue(request, nowSeconds()) }
            }
        }
    }

    private fun reportEvent(
        route: NotificationRoute,
        action: String,
        displayedAt: Long? = null,
        openedAt: Long? = null
    ) {
        if (route.eventId.isBlank()) return
        if (tokenManager.getAccessToken().isNullOrBlank()) return
        // A route for another user is ignored; a userId of 0 or less is accepted for the current
        // user.
        if (route.userId > 0 && route.userId != tokenManager.userId) return
        val isRecruiter = tokenManager.isRecruiter()
        // The normalized route type is used first; a blank result falls back to the current role.
        val entityType = NotificationRouteScopePolicy.normalizeRoleType(route.entityType)
            .ifBlank { if (isRecruiter) "recruiter" else "job_seeker" }
        // Recruiters use companyId, then the route entityId, then the token manager's entityId;
        // e.g. companyId 0 and entityId 9 gives 9. Other roles use the route entityId, or 0.
        val resolvedEntityId = when (entityType) {
            "recruiter" -> route.companyId.takeIf { it > 0 }
                ?: route.entityId.takeIf { it > 0 }
                ?: tokenManager.entityId
            else -> route.entityId.takeIf { it > 0 } ?: 0
        }
        // Non-recruiters always get entity 0 in the scope key, the same form that currentScopeKey
        // builds.
        val scopeKey = NotificationScopeKey(tokenManager.userId, entityType, if (entityType == "recruiter") resolvedEntityId else 0).value
        if (scopeKey.isBlank()) return
        val request = PushEventRequest(
            eventId = route.eventId,
            notificationId = route.notificationId,
            action = action,
            entityType = entityType,
            entityId = resolvedEntityId,
            displayedAt = displayedAt,
            openedAt = openedAt,
            installId = getInstallId()
        )
        scope.launch {
            val success = repository.reportEvent(request)
            if (!success) {
                eventQueueMutex.withLock { eventQueue(scopeKey).enqueue(request, nowSeconds()) }
            }
        }
    }

    private suspend fun flushPendingEventsInternal(reason: String, scopeKey: String) {
        // A blank scope key flushes nothing.
        if (scopeKey.isBlank()) return
        eventQueueMutex.withLock {
            val queue = eventQueue(scopeKey)
            // pending is given the current time in seconds, and the queue decides which stored
            // events are due.
            val due = queue.pending(nowSeconds())
            if (due.isEmpty()) return
            Log.i(TAG, "flush_push_events reason=$reason count=${due.size}")
            due.forEach { pending ->
                val success = repository.reportEvent(pending.toRequest())
                queue.markResult(pending, success, nowSeconds())
            }
        }
    }

    private fun currentScopeKey(): String {
        // Blank when signed out; callers treat a blank key as no scope.
        if (tokenManager.getAccessToken().isNullOrBlank()) return ""
        val isRecruiter = tokenManager.isRecruiter()
        return NotificationScopeKey(
            userId = tokenManager.userId,
            entityType = if (isRecruiter) "recruiter" else "job_seeker",
            entityId = if (isRecruiter) tokenManager.entityId else 0
        ).value
    }

    private fun eventQueue(scopeKey: String): PushEventQueue {
        // A new wrapper is built on each call; its state lives only in the preference string for
        // the scope, so wrappers for the same scope share it.
        return PushEventQueue(object : PushEventQueueStorage {
            override fun read(): String = prefs.getString(eventQueueKey(scopeKey), "").orEmpty()

            override fun write(value: String) {
                prefs.edit().putString(eventQueueKey(scopeKey), value).apply()
            }
        })
    }

    /**
     * The shared prefix lets clearForSessionChange find and remove every scope's queue.
     */
    private fun eventQueueKey(scopeKey: String): String = "$KEY_PENDING_EVENTS_PREFIX$scopeKey"

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000L

    companion object {
        private const val TAG = "PushHealthReporter"
        private const val KEY_PENDING_EVENTS_PREFIX = "pending_events:"
        private const val KEY_INSTALL_ID = "install_id"
        private const val KEY_LATEST_VENDOR = "latest_vendor"
        private const val KEY_LATEST_PUSH_TOKEN = "latest_push_token"
        private const val KEY_BOUND_SCOPE = "bound_scope"
        private const val KEY_BOUND_VENDOR = "bound_vendor"
        /**
         * Minimum gap before an identical status report is sent again.
         */
        private const val DEVICE_STATUS_MIN_INTERVAL_MS = 60_000L
    }
}
