/*
 * Takes job filter results from a flow, clears each one from the pending events, then applies its
 * job id and name to the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel
import kotlinx.coroutines.flow.FlowCollector

private class JobFilterCollector(
    private val viewModel: MessagesViewModel
) : FlowCollector<MessageJobFilterResult> {
    override suspend fun emit(value: MessageJobFilterResult) {
        MessageJobFilterEvents.clearPending(value)
        viewModel.selectJobFilter(value.jobId, value.jobName)
    }
}
