/*
 * Holds a process-wide flow of company ids. emit uses tryEmit, so it never suspends, and an id
 * sent while nothing is collecting is dropped.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ChatBlockedCompaniesNavigationEvents {
    private val _events = MutableSharedFlow<Int>(extraBufferCapacity = 4)
    val events: SharedFlow<Int> = _events.asSharedFlow()

    fun emit(companyId: Int = 0): Boolean = _events.tryEmit(companyId)
}
