/*
 * Wraps a ChatViewModel as a (String) -> Unit function that forwards each input text change to
 * onInputTextChanged.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private class ChatInputTextChangedReference(
    private val receiver: ChatViewModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        receiver.onInputTextChanged(text)
    }
}
