/*
 * Routes a tap on the chat peer either to the conversation's job or to the peer's company, reading
 * the peer name and avatar from the current UI state.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.State

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

private suspend fun onPeerClick(
    viewModel: ChatViewModel,
    onJobClick: (Int) -> Unit,
    onCompanyClick: (Int, String, String) -> Unit,
    state: State<ChatUiState>,
) {
    // The job takes priority over the company; with an invalid job and a peerCompanyId of 0 or
    // less, nothing is called, and a null avatar is passed as an empty string.
    when {
        viewModel.isConversationJobValid() -> onJobClick(viewModel.peerJobId)
        viewModel.peerCompanyId > 0 -> onCompanyClick(viewModel.peerCompanyId, state.value.peerName, state.value.peerAvatar.orEmpty())
    }
}
