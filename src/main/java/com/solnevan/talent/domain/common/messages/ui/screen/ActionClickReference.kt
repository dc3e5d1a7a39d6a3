/*
 * Adapts the view model's action-click handler into a one-argument function object, usable
 * wherever an action callback is expected.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel

private class ActionClickReference(private val viewModel: ChatInterviewDetailViewModel) : Function1<InterviewAvailableAction, Unit> {
    override fun invoke(action: InterviewAvailableAction) {
        // Forwards the action unchanged, so any handling lives in the view model.
        viewModel.onActionClick(action)
    }
}
