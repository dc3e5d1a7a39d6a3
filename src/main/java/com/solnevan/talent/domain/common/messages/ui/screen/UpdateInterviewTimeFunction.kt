/*
 * Adapts the view model's interview time update into a (Long) -> Unit callback, so the date card
 * can report picks.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel

internal class UpdateInterviewTimeFunction(
    private val viewModel: ChatInterviewInviteViewModel
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        viewModel.updateInterviewTime(time)
    }
}
