/*
 * Broadcasts offer ids process-wide through one shared flow; ids emitted while nothing collects
 * are dropped, not replayed.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ChatOfferNavigationEvents {
    private val _events = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    val events: SharedFlow<Int> = _events.asSharedFlow()

    /**
     * Never suspends; returns false once eight ids already wait for slow collectors.
     */
    fun emit(offerId: Int): Boolean = _events.tryEmit(offerId)
}
