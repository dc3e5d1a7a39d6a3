package com.solnevan.talent.ui.navigation

import android.os.SystemClock

/**
 * Rejects a navigation trigger to the same route as the previous accepted one
 * when it arrives within a short interval, so rapid taps don't push the same
 * destination twice.
 */
internal object NavigationClickGuard {
    private var lastRoute: String? = null
    private var lastAt: Long = 0L
    private const val INTERVAL_MS = 800L

    fun accept(route: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Rejected taps don't move lastAt, so the window never extends. Accepted at 0, a tap at
        // 500 is rejected, and one at 850 is accepted.
        val duplicate = route == lastRoute && now - lastAt < INTERVAL_MS
        if (!duplicate) {
            lastRoute = route
            lastAt = now
        }
        return !duplicate
    }
}
