/*
 * Handles each emitted set of conversation IDs: before the first server load it starts a profile
 * refresh, and after that it schedules a fetch of those conversations.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class ConversationSetCollector(private val viewModel: MessagesViewModel) : FlowCollector<Set<String>?> {
    override suspend fun emit(value: Set<String>?) {
        if (value == null) {
            return
        }
        if (!viewModel.refreshPolicy.hasLoadedFromServer) {
            // Avoids starting a second refresh while one is active; a null job counts as inactive.
            if (viewModel.refreshJob?.isActive != true) {
                viewModel.refreshBusinessProfiles()
            }
        } else {
            viewModel.scheduleNewConversationFetch(value.toList())
        }
    }
}
