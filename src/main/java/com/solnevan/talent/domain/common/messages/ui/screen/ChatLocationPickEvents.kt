/*
 * A buffered channel for the whole process that passes location pick results to their consumer;
 * emit queues a result without suspending and reports whether it was accepted.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object ChatLocationPickEvents {
    private val _events = Channel<ChatLocationPickResult>(Channel.BUFFERED)
    val events: Flow<ChatLocationPickResult> = _events.receiveAsFlow()

    /**
     * Returns false instead of blocking when the buffer is full or the channel is closed.
     */
    fun emit(result: ChatLocationPickResult) = _events.trySend(result).isSuccess
}
