/*
 * Bridges a RongIM conversation search to an SdkResultSender by turning the matched conversations
 * into a set of target ids. Errors are sent as an empty set, not as a failure.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.core.coroutines.SdkResultSender
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.SearchConversationResult

class ConversationTargetIdSearchCallback(
    private val sender: SdkResultSender<Set<String>>
) : RongIMClient.ResultCallback<List<SearchConversationResult>>() {
    override fun onSuccess(conversations: List<SearchConversationResult>?) {
        MessagePerfTrace.mark("search_conv_sdk", "count=${conversations.orEmpty().size}")
        sender.complete(
            conversations.orEmpty()
                .mapNotNull { it.conversation?.targetId }
                .filter { it.isNotBlank() }
                .toSet()
        )
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        MessagePerfTrace.mark("search_conv_sdk_error", "code=$errorCode")
        sender.complete(emptySet())
    }
}
