/*
 * Ends a visible-conversation session when the Compose DisposableEffect that returns it is
 * disposed: it leaves the conversation for targetId, then hides the chat keyboard for the
 * activity.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentActivity

import com.solnevan.talent.core.notification.VisibleConversationState

class ChatConversationDisposable(
    private val targetId: String,
    private val activity: FragmentActivity?,
) : DisposableEffectResult {
    override fun dispose() {
        VisibleConversationState.leave(targetId)
        hideChatKeyboard(activity)
    }
}
