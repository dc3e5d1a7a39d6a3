/*
 * Sends selected API and SDK error reports to a backend in the background, without blocking the
 * caller. report is the entry point, and reportImConnectFailure builds an IM-connect report and
 * passes it through report. A report is kept only if it is a contract failure or has a listed
 * kind. It is dropped if its key matches the previous accepted report within a time window.
 * Survivors are launched on an IO coroutine, where toRequest adds device details, identity from
 * TokenManager and a persisted install id. lastKey and lastAt, shared across threads, remember
 * only the single most recent accepted report.
 */
package com.solnevan.talent.core.network

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.solnevan.talent.core.storage.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Singleton
class ClientErrorReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenManager: TokenManager,
    private val api: ClientErrorReportApi
) {
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later reports can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs: SharedPreferences = context.getSharedPreferences("push_health", Context.MODE_PRIVATE)
    /**
     * Volatile makes writes from one calling thread visible to others; only the last accepted
     * report is remembered.
     */
    @Volatile private var lastKey = ""
    @Volatile private var lastAt = 0L

    fun report(report: ApiErrorReport) {
        if (!isReportable(report)) return
        enqueue(report)
    }

    fun reportImConnectFailure(
        sdkErrorCode: Int?,
        apiErrorCode: Int?,
        retryable: Boolean,
        failureKind: String?,
        reason: String,
        durationMs: Long,
        networkType: String,
        requestId: String? = null
    ) {
        // SDK error 34001 is not reported
        if (sdkErrorCode == 34001) return

        // errorKind "sdk" is in REPORTABLE_KINDS, so these reports always pass isReportable.
        report(
            ApiErrorReport(
                endpoint = "client/im-connect",
                modelName = "rongcloud",
                fieldPath = "connect",
                expected = "connected",
                actual = if (retryable) "disconnected" else "failed",
                code = sdkErrorCode ?: 0,
                message = buildString {
                    // Produces space-separated key=value pairs, e.g. null codes and retryable=true
                    // give "sdkErrorCode=0 apiErrorCode=0 retryable=1 kind=unknown ...".
                    append("sdkErrorCode=")
                    append(sdkErrorCode ?: 0)
                    append(" apiErrorCode=")
                    append(apiErrorCode ?: 0)
                    append(" retryable=")
                    append(if (retryable) 1 else 0)
                    append(" kind=")
                    append(failureKind?.takeIf { it.isNotBlank() } ?: "unknown")
                    append(" reason=")
                    // Each whitespace run becomes one underscore before cutting to 80 chars, so
                    // "timed out\n  waiting" becomes "timed_out_waiting".
                    append(reason.replace(Regex("\\s+"), "_").take(80))
                    append(" durationMs=")
                    append(durationMs.coerceAtLeast(0L))
                    append(" network=")
                    append(networkType.ifBlank { "unknown" })
                },
                requestId = requestId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString(),
                errorKind = "sdk"
            )
        )
    }

    /**
     * Window check example: two identical im-connect reports 30 000 ms apart keep only the first
     * under the 60 s window, but elsewhere both pass the 10 s window. Reports A, B, A all send
     * because B replaces the key.
     */
    private fun enqueue(report: ApiErrorReport) {
        val now = System.currentTimeMillis()
        val dedupeWindow = if (report.endpoint == "client/im-connect") IM_CONNECT_DEDUPE_WINDOW_MS else DEDUPE_WINDOW_MS
        val key = dedupeKey(report)
        if (key == lastKey && now - lastAt < dedupeWindow) return
        lastKey = key
        lastAt = now

        // A failed send is only logged, never retried or rethrown.
        scope.launch {
            runCatching { api.report(report.toRequest()) }
                .onFailure { error ->
                    Log.w(TAG, "client_error_report_failed ${error.message ?: error.javaClass.simpleName}")
                }
        }
    }

    /**
     * Runs inside the launched coroutine, so TokenManager values are read at send time rather than
     * when report was called.
     */
    private fun ApiErrorReport.toRequest(): ClientErrorReportRequest {
        val recruiterMode = tokenManager.isRecruiter
        // A blank stored role falls back to isRecruiter; entityId is sent only for "recruiter" and
        // is 0 otherwise.
        val roleType = tokenManager.roleType.ifBlank { if (recruiterMode) "recruiter" else "job_seeker" }
        return ClientErrorReportRequest(
            appVersion = "8.0.4",
            buildNumber = "804",
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            deviceBrand = Build.BRAND.orEmpty(),
            deviceModel = Build.MODEL.orEmpty(),
            installId = installId(),
            userId = tokenManager.userId,
            entityType = roleType,
            entityId = if (roleType == "recruiter") tokenManager.entityId else 0,
            endpoint = endpoint,
            requestId = requestId.orEmpty(),
            model = modelName,
            fieldPath = fieldPath,
            expectedType = expected,
            actualType = actual,
            errorKind = normalizedKind(),
            message = message,
            responseCode = code ?: 0,
            httpStatus = 0,
            responseSnippet = "",
            occurredAt = occurredAtSeconds
        )
    }

    /**
     * The id is created once and reused; a blank stored value counts as absent, and apply writes
     * it asynchronously.
     */
    private fun installId(): String {
        val existing = prefs.getString(KEY_INSTALL_ID, null)
        if (!existing.isNullOrBlank()) return existing
        val created = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_INSTALL_ID, created).apply()
        return created
    }

    private fun isReportable(report: ApiErrorReport): Boolean {
        return report.isContractFailure || report.errorKind in REPORTABLE_KINDS
    }

    /**
     * Contract failures may carry a kind outside the set; such kinds are sent as "unknown".
     */
    private fun ApiErrorReport.normalizedKind(): String {
        val kind = errorKind
        return if (kind in REPORTABLE_KINDS) kind else "unknown"
    }

    /**
     * message and requestId are left out, so IM failures differing only in reason, duration or
     * random requestId count as duplicates; a null code adds an empty segment.
     */
    private fun dedupeKey(report: ApiErrorReport): String {
        return listOf(
            report.endpoint,
            report.modelName,
            report.fieldPath,
            report.expected,
            report.actual,
            report.code?.toString().orEmpty(),
            report.errorKind
        ).joinToString("|")
    }

    companion object {
        private const val TAG = "ClientErrorReporter"
        private const val KEY_INSTALL_ID = "install_id"
        private const val DEDUPE_WINDOW_MS = 10_000L
        private const val IM_CONNECT_DEDUPE_WINDOW_MS = 60_000L
        private val REPORTABLE_KINDS = setOf("json_decode", "unknown_code", "network", "sdk", "contract")
    }
}
