/*
 * Wraps a ChatViewModel as a no-argument function; each call asks that view model to
 * loadQuickPhrases.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private class ChatLoadQuickPhrasesReference(
    private val receiver: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.loadQuickPhrases()
    }
}
