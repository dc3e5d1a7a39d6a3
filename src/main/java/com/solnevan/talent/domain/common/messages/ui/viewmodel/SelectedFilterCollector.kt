/*
 * On each boolean it refreshes business profiles, passing that value as the force flag, unless the
 * local and shared filters mismatch.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import kotlinx.coroutines.flow.FlowCollector

class SelectedFilterCollector(private val viewModel: MessagesViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val selectedFilter = viewModel._state.value.selectedFilter
        val sharedFilter = ConversationListBridge.business.value.filter
        // Local "all" with shared "x" skips the refresh; a local filter other than "all" always
        // refreshes.
        val shouldSkip = selectedFilter == "all" && sharedFilter != "all"
        if (!shouldSkip) {
            viewModel.refreshBusinessProfiles(force = value)
        }
    }
}
