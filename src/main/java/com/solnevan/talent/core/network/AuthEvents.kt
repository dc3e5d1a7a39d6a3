/*
 * Delivers authentication failures to the UI through a conflated channel. Sending never suspends,
 * an unread event is replaced by the newest one, and each event reaches one collector.
 */
package com.solnevan.talent.core.network

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 认证事件分发：请求遇认证失效时发出事件。
 * UI 层收集此 Flow。
 */
object AuthEvents {
    private val unauthorizedChannel = Channel<AuthEvent>(Channel.CONFLATED)

    val unauthorized: Flow<AuthEvent> = unauthorizedChannel.receiveAsFlow()

    /** 认证失效时触发 */
    fun notifyUnauthorized(code: Int = 40100) {
        unauthorizedChannel.trySend(AuthEvent(code))
    }
}
