/*
 * Ignores the emitted count itself; each emission only triggers the view model's warm-cache
 * availability sync.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class WarmCacheCountCollector(private val viewModel: MessagesViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.syncWarmCacheAvailability()
    }
}
