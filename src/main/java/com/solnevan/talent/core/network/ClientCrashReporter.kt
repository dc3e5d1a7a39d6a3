/*
 * Collects crash tombstone files recorded by xCrash, turns each one into a
 * ClientCrashReportRequest and uploads it. A file is deleted only after its upload succeeds.
 * flushPendingReports scans the files on a background IO scope and passes each chosen file to
 * uploadTombstone, which builds the request through buildRequest. buildRequest fills fields from
 * the parsed tombstone map with fallbacks, adds a capped copy of the raw text and a SHA-256
 * fingerprint, reads the user's role from TokenManager and uses an install id kept in
 * SharedPreferences. Parse and upload failures are logged per file, and the loop then moves on to
 * the next file.
 */
package com.solnevan.talent.core.network

import android.content.Context
import android.os.Build
import android.util.Log
import com.solnevan.talent.core.storage.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import xcrash.TombstoneManager
import xcrash.TombstoneParser

@Singleton
class ClientCrashReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenManager: TokenManager,
    private val api: ClientCrashReportApi,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later flushes still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs = context.getSharedPreferences("push_health", Context.MODE_PRIVATE)

    /**
     * Returns at once. The reason is only used as the last fallback for the exception message.
     */
    fun flushPendingReports(reason: String) {
        scope.launch {
            runCatching {
                TombstoneManager.getAllTombstones().orEmpty()
                    .asSequence()
                    .filterNotNull()
                    .sortedBy { it.lastModified() }
                    .take(MAX_UPLOAD_PER_RUN)
                    .forEach { file ->
                        uploadTombstone(file, reason)
                    }
            }.onFailure {
                Log.w(TAG, "client_crash_scan_failed ${it.message ?: it.javaClass.simpleName}")
            }
        }
    }

    private suspend fun uploadTombstone(file: File, reason: String) {
        // Any throwable while building skips this file and leaves it on disk.
        val request = try {
            buildRequest(file, reason)
        } catch (e: Throwable) {
            Log.w(TAG, "client_crash_parse_failed ${file.name} ${e.message ?: e.javaClass.simpleName}")
            return
        }

        runCatching {
            api.report(request).requireSuccess("崩溃日志上报失败")
        }.onSuccess {
            // Deleting only on success keeps files that failed to upload for the next flush.
            TombstoneManager.deleteTombstone(file.absolutePath)
        }.onFailure { e ->
            Log.w(TAG, "client_crash_report_failed ${file.name} ${e.message ?: e.javaClass.simpleName}")
        }
    }

    private fun buildRequest(file: File, reason: String): ClientCrashReportRequest {
        // A parser failure becomes an empty map, so every field falls back to the file name, the
        // reason or an empty string.
        val parsed = runCatching {
            TombstoneParser.parse(file.absolutePath, null)
        }.getOrNull()
            ?.entries
            ?.associate { (key, value) -> key.toString() to value.toString() }
            .orEmpty()
        val rawText = readTextCapped(file, MAX_REPORT_BYTES)
        val crashType = detectCrashType(file.name, parsed)
        // The first non-blank candidate wins. With no parsed keys, exceptionName becomes the
        // detected crashType, such as "native".
        val exceptionName = listOf(
            parsed["Crash type"],
            parsed["signal"],
            parsed["Exception type"],
            crashType,
        ).firstNotBlank()
        val messageText = listOf(
            parsed["Abort message"],
            parsed["Exception message"],
            parsed["backtrace"]?.lineSequence()?.firstOrNull(),
            reason,
        ).firstNotBlank()
        val frameSymbol = listOf(parsed["tname"], parsed["thread_name"], parsed["tid"]).firstNotBlank()
        // Blank parts are dropped before joining, giving for example "native | abort text | main".
        val stackSummary = listOf(exceptionName, messageText, frameSymbol)
            .filter { it.isNotBlank() }
            .joinToString(" | ")
            .take(MAX_SUMMARY_CHARS)
        // A lastModified of 0 falls back to the current time. occurredAt later divides this value
        // down to seconds.
        val crashTime = file.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
        val firstLine = rawText.lineSequence().firstOrNull().orEmpty()
        // The crash time is left out, so repeats of the same crash share one fingerprint.
        val fingerprint = sha256("$crashType|$exceptionName|$firstLine")
        val hasRecruiter = tokenManager.isRecruiter()
        // A stored role wins. Otherwise the role comes from isRecruiter, and entityId is sent only
        // for recruiters and is 0 otherwise.
        val actualRole = tokenManager.getRoleType().ifBlank {
            if (hasRecruiter) "recruiter" else "job_seeker"
        }

        return ClientCrashReportRequest(
            appVersion = "8.0.4",
            buildNumber = "804",
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            deviceBrand = Build.BRAND.orEmpty(),
            deviceModel = Build.MODEL.orEmpty(),
            installId = installId(),
            userId = tokenManager.getUserId(),
            entityType = actualRole,
            entityId = if (actualRole == "recruiter") tokenManager.getEntityId() else 0,
            crashId = file.nameWithoutExtension.take(100),
            crashType = crashType,
            exceptionName = exceptionName.take(180),
            exceptionReason = messageText.take(500),
            signalName = listOf(parsed["signal"], parsed["si_signo"]).firstNotBlank().take(50),
            threadName = frameSymbol.take(120),
            appState = "unknown",
            processId = listOf(parsed["pid"], parsed["process_id"]).firstNotBlank().toIntOrNull() ?: 0,
            summary = stackSummary,
            fingerprint = fingerprint,
            reportContent = rawText,
            occurredAt = crashTime / 1000,
        )
    }

    /**
     * The checks run in order, so text containing both "native" and "anr" gives "anr".
     */
    private fun detectCrashType(fileName: String, parsed: Map<String, String>): String {
        val text = listOf(parsed["Crash type"], fileName).firstNotBlank().lowercase(Locale.ROOT)
        return when {
            "anr" in text -> "anr"
            "native" in text -> "native"
            "java" in text -> "java"
            else -> "unknown"
        }
    }

    /**
     * The id is created once and then reused. apply writes it asynchronously.
     */
    private fun installId(): String {
        val existing = prefs.getString(KEY_INSTALL_ID, null)
        if (!existing.isNullOrBlank()) return existing
        val value = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_INSTALL_ID, value).apply()
        return value
    }

    /**
     * A missing file gives empty text. Otherwise the method makes a single read call of at most
     * maxBytes and decodes the result as UTF-8.
     */
    private fun readTextCapped(file: File, maxBytes: Int): String {
        if (!file.exists()) return ""
        return file.inputStream().use { input ->
            val buffer = ByteArray(maxBytes)
            val size = input.read(buffer)
            if (size <= 0) "" else String(buffer, 0, size, Charsets.UTF_8)
        }
    }

    /**
     * Null and blank entries count as missing. The result is empty when every entry is missing.
     */
    private fun List<String?>.firstNotBlank(): String = firstOrNull { !it.isNullOrBlank() }.orEmpty()

    private fun sha256(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        // Produces 64 lowercase hex characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val TAG = "ClientCrashReporter"
        const val KEY_INSTALL_ID = "install_id"
        const val MAX_UPLOAD_PER_RUN = 5
        /**
         * 512 KiB, which is 524288 bytes.
         */
        const val MAX_REPORT_BYTES = 512 * 1024
        const val MAX_SUMMARY_CHARS = 1000
    }
}
