package com.solnevan.talent.domain.common.messages.session

import android.os.SystemClock

/**
 * IM perf tracing hooks; marking and timing are currently no-ops.
 */
object MessagePerfTrace {
    private const val TAG = "MessagePerf"

    /**
     * Monotonic clock, unaffected by wall-clock changes, so differences are valid durations.
     */
    fun now(): Long = SystemClock.elapsedRealtime()

    /**
     * Empty body; calls cost nothing and record nothing.
     */
    fun mark(event: String, detail: String = "") {}

    fun since(event: String, startAt: Long, detail: String = "") {}
}
