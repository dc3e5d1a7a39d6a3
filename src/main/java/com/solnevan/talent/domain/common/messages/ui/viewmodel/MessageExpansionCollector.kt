/*
 * Forwards message expansion updates to the ChatViewModel, keeping only those whose target id
 * matches the chat's SDK target and skipping the call when none remain.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMMessageExpansionUpdate
import kotlinx.coroutines.flow.FlowCollector

internal class MessageExpansionCollector(
    private val owner: ChatViewModel
) : FlowCollector<List<IMMessageExpansionUpdate>> {
    override suspend fun emit(value: List<IMMessageExpansionUpdate>) {
        val current = value.filter { it.targetId == owner.sdkTargetId }
        if (current.isNotEmpty()) owner.applyMessageExpansionUpdates(current)
    }
}
