/*
 * Process-wide signal to open resume registration; emit never suspends, drops the event when
 * nobody collects, and returns false once four undelivered events fill the buffer.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal object ChatResumeRegisterNavigationEvents {
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val events = _events.asSharedFlow()

    fun emit(): Boolean = _events.tryEmit(Unit)
}
