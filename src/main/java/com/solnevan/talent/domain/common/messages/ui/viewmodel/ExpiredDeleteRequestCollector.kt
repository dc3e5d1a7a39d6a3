package com.solnevan.talent.domain.common.messages.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless object, so one shared instance can consume every request count.
 */
object ExpiredDeleteRequestCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Requests are consumed without further action.
    }
}
