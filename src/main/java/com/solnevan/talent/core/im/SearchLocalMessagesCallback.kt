/*
 * Adapts the SDK's local message search results into the app's IMMessages through the manager and
 * sends them newest first. On error, an empty list is sent.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.core.coroutines.SdkResultSender
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SearchLocalMessagesCallback(
    private val sender: SdkResultSender<List<IMMessage>>,
    private val manager: IMManager
) : RongIMClient.ResultCallback<List<Message>>() {
    override fun onSuccess(messages: List<Message>?) {
        MessagePerfTrace.mark("search_msg_sdk", "count=${messages.orEmpty().size}")
        // Sorting by sentTime descending puts a message sent at 2000 ahead of one sent at 1000;
        // each message is converted with IMManager's toIMMessage extension.
        sender.complete(messages.orEmpty().sortedByDescending { it.sentTime }.map { with(manager) { it.toIMMessage() } })
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        MessagePerfTrace.mark("search_msg_sdk_error", "code=$errorCode")
        sender.complete(emptyList())
    }
}
