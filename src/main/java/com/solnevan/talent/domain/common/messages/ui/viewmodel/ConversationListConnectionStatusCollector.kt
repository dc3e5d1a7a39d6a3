/*
 * Reacts to each IM connection status: on CONNECTED it runs three view-model setup calls in order,
 * then it may reload business profiles.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMConnectionStatus
import kotlinx.coroutines.flow.FlowCollector

class ConversationListConnectionStatusCollector(private val viewModel: MessagesViewModel) : FlowCollector<IMConnectionStatus> {
    override suspend fun emit(value: IMConnectionStatus) {
        if (value == IMConnectionStatus.CONNECTED) {
            viewModel.bindCurrentConversationScope()
            viewModel.syncWarmCacheAvailability()
            viewModel.markConversationListHostReady()
        }
        // This check runs for every status, not only CONNECTED, so the refresh policy alone
        // decides whether to do a full reload.
        if (viewModel.refreshPolicy.shouldFullReload(value)) {
            viewModel.refreshBusinessProfiles()
        }
    }
}
