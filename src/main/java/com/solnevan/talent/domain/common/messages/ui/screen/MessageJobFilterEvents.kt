/*
 * Shares the message job filter selection through a current value, one-shot events and a pending
 * result. emit sets all three. syncCurrent changes the current value only while nothing is
 * pending, so a screen syncing its own state cannot overwrite a fresh choice until consumePending
 * or clearPending releases it.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object MessageJobFilterEvents {
    /**
     * No replay and one buffer slot; without subscribers an event is dropped, but pendingResult
     * still holds it.
     */
    private val _events = MutableSharedFlow<MessageJobFilterResult>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    private val _selection = MutableStateFlow(
        MessageJobFilterResult(
            jobId = 0,
            jobName = "全部",
        ),
    )
    /**
     * Null means no emitted result is waiting.
     */
    private val pendingResult = AtomicReference<MessageJobFilterResult?>(null)
    val events: SharedFlow<MessageJobFilterResult> = _events.asSharedFlow()
    val selection: StateFlow<MessageJobFilterResult> = _selection.asStateFlow()

    fun syncCurrent(result: MessageJobFilterResult) {
        // An emitted selection that has not been consumed yet takes precedence.
        if (pendingResult.get() != null) return
        _selection.value = result
    }

    fun emit(result: MessageJobFilterResult) {
        _selection.value = result
        pendingResult.set(result)
        _events.tryEmit(result)
    }

    /**
     * Reads and clears in one atomic step, so each emitted result is taken at most once.
     */
    fun consumePending(): MessageJobFilterResult? {
        return pendingResult.getAndSet(null)
    }

    fun clearPending(result: MessageJobFilterResult) {
        // Clears only if this same instance is still pending; a newer emit is kept.
        pendingResult.compareAndSet(result, null)
    }
}
