/*
 * An app-wide singleton that broadcasts a Unit event each time notifyProfileChanged is called.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 个人资料变更通知，订阅方收到事件后刷新。
 */
object MineProfileRefreshBus {
    /**
     * With one buffer slot, tryEmit never suspends, but an event emitted while that slot is full
     * is dropped.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = _events

    fun notifyProfileChanged() {
        _events.tryEmit(Unit)
    }
}
