/*
 * Wraps a ChatViewModel as a no-argument function that calls rejectApplication on it each time it
 * is invoked.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private class ChatRejectApplicationReference(
    private val receiver: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.rejectApplication()
    }
}
