/*
 * Completes a send request with the message the SDK delivered, or fails it with
 * IMException.SendFailed whatever the error code is.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.core.coroutines.SdkResultSender
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendMessageCallback(
    private val sender: SdkResultSender<Message>
) : IRongCallback.ISendMessageCallback {
    override fun onSuccess(message: Message) {
        sender.complete(message)
    }

    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
        sender.completeError(IMException.SendFailed)
    }

    /**
     * The attach step before sending needs no action here.
     */
    override fun onAttached(message: Message) = Unit
}
