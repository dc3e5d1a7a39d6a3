/*
 * Lets an SDK callback settle a CompletableDeferred exactly once: whichever of complete,
 * completeError or cancel claims the atomic flag first wins, and later calls return false or do
 * nothing.
 */
package com.solnevan.talent.core.coroutines

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

class SdkResultSender<T> internal constructor(
    private val deferred: CompletableDeferred<T>,
) {
    private val terminal = AtomicBoolean(false)

    fun complete(value: T, onAccepted: () -> Unit = {}): Boolean {
        if (!terminal.compareAndSet(false, true)) return false
        try {
            // If onAccepted throws, the awaiter receives that exception instead of the value, yet
            // true is still returned.
            onAccepted()
            deferred.complete(value)
        } catch (error: Exception) {
            deferred.completeExceptionally(error)
        }
        return true
    }

    fun completeError(error: Throwable): Boolean {
        val first = terminal.compareAndSet(false, true)
        if (first) deferred.completeExceptionally(error)
        return first
    }

    internal fun cancel() {
        if (terminal.compareAndSet(false, true)) deferred.cancel()
    }
}
