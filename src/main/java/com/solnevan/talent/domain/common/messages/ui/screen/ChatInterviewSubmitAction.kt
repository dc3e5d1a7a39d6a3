/*
 * Adapts the view model's submit call into a plain no-argument callback that a button can take.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel

internal class ChatInterviewSubmitAction(
    private val viewModel: ChatInterviewInviteViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
