/*
 * Renders the peer card as a lazy list item, deriving its call button and chat and call taps from
 * the action layout and the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel

internal class InterviewPeerCardItem(
    private val detail: InterviewDetailData,
    private val viewModel: ChatInterviewDetailViewModel,
    private val layout: InterviewDetailActionLayout,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The call button is shown only when layout.callAction exists, and onCall sends that same
        // action, so a hidden button has nothing to send.
        InterviewPeerCard(
            detail = detail,
            isCandidate = viewModel.isRecruiter,
            showCall = layout.callAction != null,
            onChat = {
                // Without a contact action, fall back to the peer chat
                val action = layout.contactAction
                if (action != null) {
                    // The contact action is preferred whenever the layout provides one.
                    viewModel.onActionClick(action)
                } else {
                    viewModel.openPeerChat()
                }
            },
            onCall = {
                layout.callAction?.let(viewModel::onActionClick)
            },
        )
    }
}
