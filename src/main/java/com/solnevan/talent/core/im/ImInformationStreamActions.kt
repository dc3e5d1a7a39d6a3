/*
 * Process-wide hot stream of information-stream actions. emit never suspends: it returns false
 * once 16 events are waiting on a slow collector, and with no collector the action is dropped.
 */
package com.solnevan.talent.core.im

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ImInformationStreamActions {
    private val _events = MutableSharedFlow<ImInformationStreamAction>(extraBufferCapacity = 16)
    val events: SharedFlow<ImInformationStreamAction> = _events.asSharedFlow()

    fun emit(action: ImInformationStreamAction): Boolean = _events.tryEmit(action)
}
