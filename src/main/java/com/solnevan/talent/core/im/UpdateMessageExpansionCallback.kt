/*
 * Reduces an expansion-update result to a Boolean: true on success and false for any error code,
 * so no exception reaches the sender.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.core.coroutines.SdkResultSender
import io.rong.imlib.RongIMClient

class UpdateMessageExpansionCallback(
    private val sender: SdkResultSender<Boolean>
) : RongIMClient.OperationCallback() {
    override fun onSuccess() {
        sender.complete(true)
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        sender.complete(false)
    }
}
