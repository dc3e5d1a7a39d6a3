package com.solnevan.talent.domain.common.messages.ui.screen

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Navigation signals carrying the log id of a file resume.
 */
object ChatFileResumeNavigationEvents {
    /** No replay; a small buffer lets tryEmit succeed while collectors are busy. */
    private val _events = MutableSharedFlow<Int>(replay = 0, extraBufferCapacity = 8)
    val events: SharedFlow<Int> = _events.asSharedFlow()
    /**
     * Returns false and drops logId when 8 events are already waiting; with no collector, ids are
     * discarded.
     */
    fun emit(logId: Int): Boolean = _events.tryEmit(logId)
}
