/*
 * Cleans up IM state when the chat effect is disposed: removes the typing listener, clears the
 * global conversation click listener, and resets the typing callback with an empty string.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import io.rong.imkit.IMCenter
import io.rong.imlib.RongIMClient

@Suppress("ComplexMethod", "CyclomaticComplexMethod")
internal class TypingStatusDisposable(
    private val typingListener: RongIMClient.TypingStatusListener,
    private val currentTypingCallbackDelegate: State<(String) -> Unit>
) : DisposableEffectResult {
    override fun dispose() {
        IMCenter.getInstance().removeTypingStatusListener(typingListener)
        IMCenter.setConversationClickListener(null)
        currentTypingCallbackDelegate.value("")
    }
}
