/*
 * Renders the invite title card as a lazy list item from the peer name and interview type in the
 * shared UI state.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteUiState

internal class InterviewInviteTitleItem(
    private val state: State<ChatInterviewInviteUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Both fields are read from state.value, so a change to either one recomposes the title.
        InterviewInviteTitleCard(
            name = state.value.peerName,
            type = state.value.interviewType
        )
    }
}
