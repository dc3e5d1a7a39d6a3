/*
 * Wraps a ChatViewModel as a no-argument function whose every invocation calls
 * toggleFavoriteResume on that view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private class ChatToggleFavoriteResumeReference(
    private val receiver: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.toggleFavoriteResume()
    }
}
