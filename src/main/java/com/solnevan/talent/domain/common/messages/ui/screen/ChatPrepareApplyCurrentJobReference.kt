/*
 * Wraps a ChatViewModel as a no-argument function; invoking it forwards straight to
 * prepareApplyCurrentJob on that view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private class ChatPrepareApplyCurrentJobReference(
    private val receiver: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.prepareApplyCurrentJob()
    }
}
