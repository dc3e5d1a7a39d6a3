/*
 * Lets any caller publish card actions to shared collectors without suspending.
 */
package com.solnevan.talent.core.im

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 全局卡片动作总线。
 */
object ImCardActions {
    private val _events = MutableSharedFlow<ImCardAction>(extraBufferCapacity = 16)
    val events: SharedFlow<ImCardAction> = _events.asSharedFlow()
    /**
     * False means 16 actions are still waiting for slow collectors; with no collectors, an action
     * is discarded yet true is returned.
     */
    fun emit(action: ImCardAction): Boolean {
        return _events.tryEmit(action)
    }
}
