/*
 * Wraps the view model's load call as a no-argument function object.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel

private class LoadReference(private val viewModel: ChatInterviewDetailViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.load()
    }
}
