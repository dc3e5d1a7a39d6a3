/*
 * Counts backoff waits and turns that count into an exponential delay, capped at maxDelayMs, with
 * non-negative jitter added.
 */
package com.solnevan.talent.core.im

class ImConnectionRetryState(
    private val initialDelayMs: Long,
    private val maxDelayMs: Long,
    private val maxShift: Int = 8,
) {
    var attempt: Int = 0
        private set

    fun reset() {
        attempt = 0
    }

    fun nextDelayMillis(jitterMs: Long): Long {
        val backoffShift = attempt.coerceAtMost(maxShift)
        // With an initial 1000 ms, attempt 3 gives 1000 * 8 = 8000 ms. With the default maxShift
        // of 8 the multiplier stops growing at 256.
        val backoff = (initialDelayMs * (1L shl backoffShift)).coerceAtMost(maxDelayMs)
        attempt += 1
        return backoff + jitterMs.coerceAtLeast(0L)
    }
}
