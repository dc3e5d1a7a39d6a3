/*
 * Adapts the view model's interview type update into an (Int) -> Unit callback for the form card.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel

internal class UpdateInterviewTypeFunction(
    private val viewModel: ChatInterviewInviteViewModel
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        viewModel.updateInterviewType(type)
    }
}
