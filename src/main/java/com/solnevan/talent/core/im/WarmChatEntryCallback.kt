/*
 * Callback that discards both success and error, so the result of the SDK call is never passed on.
 */
package com.solnevan.talent.core.im

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class WarmChatEntryCallback : RongIMClient.ResultCallback<List<Message>>() {
    override fun onError(errorCode: RongIMClient.ErrorCode) = Unit

    override fun onSuccess(messages: List<Message>?) = Unit
}
