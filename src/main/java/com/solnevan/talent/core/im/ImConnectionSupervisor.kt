/*
 * Keeps the app's IM connection up while the business layer allows it. The public entry points
 * that change state move onto the main thread, where the private OnStateThread methods read and
 * write the shared fields. A connection runs only when an access token exists and the current
 * identity scope has been admitted through markMainBusinessReady; losing readiness, an identity
 * change or logout cancels the retry job. scheduleConnect owns a single retry coroutine. It calls
 * the session coordinator, classifies each result with ImConnectionRetryPolicy, records health and
 * error reports, and sleeps with ImConnectionRetryState backoff between retryable failures. After
 * start, network callbacks and onForeground trigger ensureConnected again.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection
import java.util.concurrent.CancellationException
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Turns an unexpected exception from a connect attempt into a failed UNKNOWN result. With no error
 * codes and a non-NETWORK kind, isRetryable returns false, so the retry loop stops.
 * CancellationException is rethrown so that cancelling the retry job still ends the coroutine.
 */
fun Throwable.toUnexpectedImConnectionFailure(): ImSessionConnection = when (this) {
    is CancellationException -> throw this
    else -> ImSessionConnection(
        connected = false,
        diagnosticMessage = message ?: "unexpected_im_connect_exception",
        failureKind = ImConnectionFailureKind.UNKNOWN,
    )
}

@Singleton
class ImConnectionSupervisor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenManager: TokenManager,
    private val imManager: AppIMProvider,
    private val sessionCoordinator: ImSessionCoordinator,
    private val healthReporter: PushHealthReporter,
    private val clientErrorReporter: ClientErrorReporter
) {
    /**
     * State below is changed only on the main thread, either through this scope or through
     * withContext(Dispatchers.Main.immediate), so the OnStateThread methods never interleave.
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var started = false
    private var retryJob: Job? = null
    /**
     * True only while the retry job sits in its backoff delay. This lets scheduleConnect cancel a
     * sleeping job for an immediate request, while folding requests into a job that is in the
     * middle of an attempt.
     */
    @Volatile private var retrySleeping = false
    private val retryState = ImConnectionRetryState(INITIAL_BACKOFF_MS, MAX_BACKOFF_MS)

    /**
     * admittedScope is the scope the business layer declared ready, and lastScope is the scope
     * last resolved from the token. Connecting and isMainBusinessReady require the two to be
     * equal. Both are volatile because isMainBusinessReady reads them from any thread.
     */
    @Volatile private var admittedScope: ImConnectionIdentityScope? = null
    @Volatile private var lastScope: ImConnectionIdentityScope? = null

    fun isMainBusinessReady(): Boolean =
        admittedScope != null && admittedScope == lastScope

    fun start() {
        scope.launch { startOnStateThread() }
    }

    private fun startOnStateThread() {
        // Repeated start calls register the network callback only once.
        if (started) return
        started = true
        registerNetworkCallback()
        ensureConnectedOnStateThread(reason = "supervisor_start")
    }

    fun markMainBusinessReady(reason: String) {
        scope.launch { markMainBusinessReadyOnStateThread(reason) }
    }

    private fun markMainBusinessReadyOnStateThread(reason: String) {
        // An invalid identity admits nothing. A changed identity has its old admission cleared
        // inside refreshScopeForCurrentIdentity before this line admits the new scope.
        val scope = refreshScopeForCurrentIdentity() ?: return
        admittedScope = scope
        ensureConnectedOnStateThread(reason)
    }

    fun markMainBusinessNotReady(reason: String) {
        scope.launch { markMainBusinessNotReadyOnStateThread(reason) }
    }

    suspend fun markMainBusinessNotReadyNow(reason: String) {
        withContext(Dispatchers.Main.immediate) {
            markMainBusinessNotReadyOnStateThread(reason)
        }
    }

    /**
     * Cancels any retry and resets backoff. It disconnects only if a scope was in use, so a
     * repeated call does not disconnect twice, but DISCONNECTED is recorded on every call.
     */
    private fun markMainBusinessNotReadyOnStateThread(reason: String) {
        admittedScope = null
        retryJob?.cancel()
        retryJob = null
        retrySleeping = false
        retryState.reset()
        if (lastScope != null) {
            lastScope = null
            sessionCoordinator.disconnect()
        }
        healthReporter.recordImStatus(IMConnectionStatus.DISCONNECTED, reason)
    }

    fun onIdentityScopeChanged(reason: String) {
        scope.launch { onIdentityScopeChangedOnStateThread(reason) }
    }

    private fun onIdentityScopeChangedOnStateThread(reason: String) {
        // Without a token, an identity change is handled as a loss of readiness.
        if (tokenManager.getAccessToken().isBlank()) {
            markMainBusinessNotReadyOnStateThread(reason)
            return
        }
        val scope = refreshScopeForCurrentIdentity() ?: return
        lastScope = scope
        // A scope that differs from the admitted one does not connect until markMainBusinessReady
        // admits it. When the scope changed, refreshScopeForCurrentIdentity has already cleared
        // admittedScope.
        if (admittedScope == scope) {
            ensureConnectedOnStateThread(reason)
        } else {
            Log.i(TAG, "connect skipped reason=$reason message=current scope not admitted")
        }
    }

    fun ensureConnected(reason: String) {
        scope.launch { ensureConnectedOnStateThread(reason) }
    }

    private fun ensureConnectedOnStateThread(reason: String) {
        if (tokenManager.getAccessToken().isBlank()) return
        val scope = refreshScopeForCurrentIdentity() ?: return
        // A non-null message means the access policy blocks auto-connecting for this scope, so the
        // request is only logged.
        val blockMessage = ImConnectionAccessPolicy.autoConnectBlockReason(
            identityScope = scope,
            admittedScope = admittedScope
        )
        if (blockMessage != null) {
            Log.i(TAG, "connect skipped reason=$reason message=$blockMessage")
            return
        }
        scheduleConnect(reason = reason, immediate = true)
    }

    suspend fun ensureConnectedNow(reason: String): ImSessionConnection {
        return withContext(Dispatchers.Main.immediate) {
            ensureConnectedNowOnStateThread(reason)
        }
    }

    /**
     * Returns the outcome to the caller instead of skipping quietly. Each blocking case maps to
     * its own failure kind, and the first attempt runs in the caller's coroutine rather than in
     * the retry job.
     */
    private suspend fun ensureConnectedNowOnStateThread(reason: String): ImSessionConnection {
        if (tokenManager.getAccessToken().isBlank()) {
            return ImSessionConnection(
                connected = false,
                diagnosticMessage = "auth_required",
                failureKind = ImConnectionFailureKind.AUTH_REQUIRED
            )
        }
        val scope = refreshScopeForCurrentIdentity() ?: return ImSessionConnection(
            connected = false,
            diagnosticMessage = "identity_scope_not_ready",
            failureKind = ImConnectionFailureKind.IDENTITY_NOT_READY
        )
        val blockMessage = ImConnectionAccessPolicy.connectNowBlockReason(
            identityScope = scope,
            admittedScope = admittedScope
        )
        if (blockMessage != null) {
            return ImSessionConnection(
                connected = false,
                diagnosticMessage = blockMessage,
                failureKind = ImConnectionFailureKind.BUSINESS_ADMISSION_PENDING
            )
        }
        // Unlike in the retry loop, an exception thrown here reaches the caller.
        val result = sessionCoordinator.ensureCurrentIdentity()
        val retryable = ImConnectionRetryPolicy.isRetryable(result)
        healthReporter.recordImStatus(
            when {
                result.connected -> IMConnectionStatus.CONNECTED
                retryable -> IMConnectionStatus.DISCONNECTED
                else -> IMConnectionStatus.FAILED
            },
            reason
        )
        when {
            result.connected -> {
                retryState.reset()
            }
            // A retryable failure hands over to the background retry job, with any server
            // retry-after used as the minimum for its first wait.
            retryable -> scheduleConnect(
                reason = "$reason:retry",
                immediate = false,
                minimumDelayMillis = toRetryDelayMillis(result.retryAfterSeconds)
            )
            else -> {
                retryState.reset()
            }
        }
        return result
    }

    /**
     * Scopes are cleared before logout, so a retry loop, which checks both scopes before each
     * attempt, cannot reconnect afterwards.
     */
    suspend fun logoutForSessionEnd() {
        withContext(Dispatchers.Main.immediate) {
            stopRetryAndClearScope()
            sessionCoordinator.logout()
            healthReporter.recordImStatus(IMConnectionStatus.DISCONNECTED, reason = "logout")
        }
    }

    /**
     * Unlike markMainBusinessNotReadyOnStateThread, this does not disconnect; the caller's
     * sessionCoordinator.logout follows it.
     */
    private fun stopRetryAndClearScope() {
        retryJob?.cancel()
        retryJob = null
        retrySleeping = false
        retryState.reset()
        lastScope = null
        admittedScope = null
    }

    fun onForeground() {
        scope.launch {
            // The status is reconciled through imManager before deciding whether to connect.
            imManager.reconcileConnectionStatus()
            ensureConnectedOnStateThread(reason = "foreground")
        }
    }

    /**
     * At most one retry job exists at a time. An active job absorbs new requests unless the
     * request is immediate and the job is only sleeping; then the sleep is cancelled and a fresh
     * job attempts at once. For example, network_available arriving during a long backoff connects
     * right away.
     */
    private fun scheduleConnect(reason: String, immediate: Boolean, minimumDelayMillis: Long = 0L) {
        val activeRetryJob = retryJob
        if (activeRetryJob?.isActive == true) {
            if (!immediate || !retrySleeping) {
                Log.i(TAG, "connect coalesced reason=$reason immediate=$immediate")
                return
            }
            retrySleeping = false
            activeRetryJob.cancel()
        }
        // The job is bound to the scope current at scheduling time. If the token disappears or
        // either scope moves away from it, the loop condition ends the job before its next
        // attempt.
        val scopeAtSchedule = lastScope ?: refreshScopeForCurrentIdentity() ?: return
        retryJob = scope.launch {
            var currentReason = reason
            var immediateAttempt = immediate
            var minDelay = minimumDelayMillis
            while (isActive && tokenManager.getAccessToken().isNotBlank() &&
                admittedScope == scopeAtSchedule && lastScope == scopeAtSchedule
            ) {
                // Only the first pass of an immediate request skips the wait. Later passes wait
                // max(backoff, retry-after): on the third wait, attempt is 2, so backoff is 4000
                // ms plus jitter under 1000, and a 10 s retry-after wins with 10000 ms.
                if (!immediateAttempt) {
                    val delayMillis = maxOf(backoffDelayMillis(), minDelay)
                    retrySleeping = true
                    try {
                        delay(delayMillis)
                    } finally {
                        // Cleared even when cancellation interrupts the delay, so scheduleConnect
                        // never sees a stale sleeping flag.
                        retrySleeping = false
                    }
                }
                immediateAttempt = false
                // A retry-after floor applies only to the wait that directly follows the result
                // carrying it.
                minDelay = 0L

                val attemptReason = currentReason
                val attemptStartMs = System.currentTimeMillis()
                val result = try {
                    sessionCoordinator.ensureCurrentIdentity()
                } catch (throwable: Throwable) {
                    throwable.toUnexpectedImConnectionFailure()
                }
                val durationMs = System.currentTimeMillis() - attemptStartMs
                val sdkError = result.sdkErrorCode

                // Code 34001 while the SDK reconciles to CONNECTED counts as success.
                if (sdkError == 34001 &&
                    imManager.reconcileConnectionStatus() == IMConnectionStatus.CONNECTED
                ) {
                    retryState.reset()
                    healthReporter.recordImStatus(IMConnectionStatus.CONNECTED, attemptReason)
                    return@launch
                }
                // Otherwise the loop forces a disconnect and tries again. Because continue passes
                // through backoff, attempt grows by one each round. attempt counts every wait in
                // this job, including earlier non-34001 retries, and at 5 or more the job stops
                // and leaves the connection to the SDK. This path neither records health nor
                // reports a failure.
                if (sdkError == 34001) {
                    if (retryState.attempt >= MAX_RC_CONNECTION_EXIST_RETRIES) {
                        Log.w(
                            TAG,
                            "connect reason=$attemptReason sdkErrorCode=34001 " +
                                "message=rc_connection_exist exceeded max retries delegating_to_sdk"
                        )
                        retryState.reset()
                        return@launch
                    }
                    Log.i(
                        TAG,
                        "connect reason=$attemptReason sdkErrorCode=34001 " +
                            "message=rc_connection_exist forcing_clean_reconnect " +
                            "attempt=${retryState.attempt}"
                    )
                    imManager.disconnect()
                    currentReason = "${attemptReason}:rc_connection_exist_reconnect"
                    continue
                }

                Log.i(
                    TAG,
                    "connect reason=$attemptReason connected=${result.connected} diagnostic=${result.diagnosticMessage.orEmpty()} " +
                        "attempt=${retryState.attempt} sdkErrorCode=$sdkError apiErrorCode=${result.apiErrorCode} kind=${result.failureKind}"
                )
                val retryable = ImConnectionRetryPolicy.isRetryable(result)
                healthReporter.recordImStatus(
                    when {
                        result.connected -> IMConnectionStatus.CONNECTED
                        retryable -> IMConnectionStatus.DISCONNECTED
                        else -> IMConnectionStatus.FAILED
                    },
                    attemptReason
                )
                // Called for successes too; ImConnectFailureDiagnostics.shouldReport decides what
                // is sent.
                reportConnectFailureIfNeeded(result, retryable, attemptReason, durationMs)
                when {
                    result.connected -> {
                        retryState.reset()
                        return@launch
                    }
                    // A non-retryable failure ends the job and resets backoff, so only a new
                    // trigger starts another attempt.
                    !retryable -> {
                        retryState.reset()
                        return@launch
                    }
                    else -> {
                        minDelay = toRetryDelayMillis(result.retryAfterSeconds)
                        // The reason is rebuilt from the original one, e.g. foreground:retry_3
                        // when attempt is 2, so suffixes never pile up.
                        currentReason = "$reason:retry_${retryState.attempt + 1}"
                    }
                }
            }
        }
    }

    /**
     * Jitter is uniform in [0, 1000) ms and spreads out reconnects from many clients.
     */
    private fun backoffDelayMillis(): Long =
        retryState.nextDelayMillis(jitterMs = Random.nextLong(0L, JITTER_MS))

    private fun reportConnectFailureIfNeeded(
        result: ImSessionConnection,
        retryable: Boolean,
        reason: String,
        durationMs: Long
    ) {
        if (!ImConnectFailureDiagnostics.shouldReport(result)) return
        // The enum name is lowercased with Locale.ROOT, so the reported kind does not change with
        // the device locale.
        clientErrorReporter.reportImConnectFailure(
            sdkErrorCode = result.sdkErrorCode,
            apiErrorCode = result.apiErrorCode,
            retryable = retryable,
            failureKind = result.failureKind?.name?.lowercase(Locale.ROOT),
            reason = reason,
            durationMs = durationMs,
            networkType = ImConnectFailureDiagnostics.networkType(context),
            requestId = result.requestId
        )
    }

    /**
     * For example, 30 becomes 30000 ms, 900 is capped at 300000 ms, a negative value becomes 0,
     * and null sets no floor.
     */
    private fun toRetryDelayMillis(retryAfterSeconds: Int?): Long {
        if (retryAfterSeconds == null) return 0L
        return (retryAfterSeconds.coerceAtLeast(0) * 1_000L).coerceAtMost(MAX_BACKOFF_MS)
    }

    /**
     * Callbacks may arrive off the main thread. They only call ensureConnected, which posts onto
     * the state scope. A registration failure is logged, leaving foreground and explicit calls as
     * the only triggers.
     */
    private fun registerNetworkCallback() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return
        try {
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    ensureConnected("network_available")
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    // Capability updates can repeat. scheduleConnect folds them into a running job
                    // instead of starting parallel attempts.
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        ensureConnected("network_internet")
                    }
                }
            }
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (throwable: Throwable) {
            Log.w(TAG, "register network callback failed: ${throwable.message}")
        }
    }

    /**
     * The scope resolver used by every connect path. An invalid scope stops retries, revokes
     * admission, disconnects if a scope was in use, and returns null. A scope that differs from
     * lastScope cancels retries, disconnects and revokes admission before becoming lastScope. An
     * unchanged scope is simply returned.
     */
    private fun refreshScopeForCurrentIdentity(): ImConnectionIdentityScope? {
        val scope = ImConnectionIdentityScope.current(tokenManager)
        scope.invalidReason()?.let { reason ->
            retryJob?.cancel()
            retryJob = null
            retrySleeping = false
            retryState.reset()
            admittedScope = null
            if (lastScope != null) {
                lastScope = null
                sessionCoordinator.disconnect()
            }
            Log.i(TAG, "connect skipped message=$reason")
            return null
        }
        val previous = lastScope
        if (previous != null && previous != scope) {
            retryJob?.cancel()
            retryJob = null
            retrySleeping = false
            sessionCoordinator.disconnect()
            retryState.reset()
            admittedScope = null
        }
        lastScope = scope
        return scope
    }

    companion object {
        private const val TAG = "ImConnectionSupervisor"
        /**
         * Backoff runs 1 s, 2 s, 4 s and so on up to 256 s at the shift cap of 8. The 300 s
         * maximum therefore bounds only the retry-after floor.
         */
        private const val INITIAL_BACKOFF_MS = 1_000L
        private const val MAX_BACKOFF_MS = 300_000L
        private const val JITTER_MS = 1_000L
        /** SDK 持续报 34001（连接已存在）时强制重连的次数上限，超过后交由 SDK 自行处理。 */
        private const val MAX_RC_CONNECTION_EXIST_RETRIES = 5
    }
}
