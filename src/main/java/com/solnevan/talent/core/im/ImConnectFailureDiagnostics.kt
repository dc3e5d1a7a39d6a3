/*
 * Decides which IM connection failures are reported and formats them as a single key=value line.
 * networkType yields a coarse label of the kind message takes as its network argument.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection
import java.util.Locale

object ImConnectFailureDiagnostics {
    const val ENDPOINT: String = "client/im-connect"

    const val RC_CONNECTION_EXIST: Int = 34001
    const val DEDUPE_WINDOW_MS: Long = 60_000L
    private val WHITESPACE = Regex("\\s+")

    /**
     * Connected sessions and error 34001 are never reported, while any other SDK error code is.
     * Without a code, only the SDK, NETWORK or UNKNOWN kinds are reported.
     */
    fun shouldReport(connection: ImSessionConnection): Boolean {
        if (connection.connected) return false
        if (connection.sdkErrorCode == RC_CONNECTION_EXIST) return false
        return connection.sdkErrorCode != null ||
            connection.failureKind == ImConnectionFailureKind.SDK ||
            connection.failureKind == ImConnectionFailureKind.NETWORK ||
            connection.failureKind == ImConnectionFailureKind.UNKNOWN
    }

    fun message(
        connection: ImSessionConnection,
        retryable: Boolean,
        reason: String,
        durationMs: Long,
        network: String,
    ): String {
        // Null codes print as 0 and negative durations as 0. Whitespace in the reason becomes "_"
        // and it is cut to 80 chars, e.g. "socket timed out" → "socket_timed_out".
        return buildString {
            append("sdkErrorCode=").append(connection.sdkErrorCode ?: 0)
            append(" apiErrorCode=").append(connection.apiErrorCode ?: 0)
            append(" retryable=").append(if (retryable) 1 else 0)
            append(" kind=").append(connection.failureKind?.name?.lowercase(Locale.ROOT) ?: "unknown")
            append(" reason=").append(reason.replace(WHITESPACE, "_").take(80))
            append(" durationMs=").append(durationMs.coerceAtLeast(0L))
            append(" network=").append(network.ifBlank { "unknown" })
        }
    }

    fun networkType(context: Context): String {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return "unknown"
        // No active network gives "none", while a missing service or missing capabilities give
        // "unknown". Wifi is checked first, so a network with both wifi and cellular reports
        // "wifi".
        val network = manager.activeNetwork ?: return "none"
        val capabilities = manager.getNetworkCapabilities(network) ?: return "unknown"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
