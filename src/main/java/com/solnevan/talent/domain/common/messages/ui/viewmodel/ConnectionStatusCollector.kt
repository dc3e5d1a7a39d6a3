/*
 * Watches IM connection status for a ChatViewModel and, whenever CONNECTED is emitted, invalidates
 * the shared card avatar projection for the chat's SDK target id; other statuses are ignored.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMConnectionStatus
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStatusCollector(
    private val owner: ChatViewModel
) : FlowCollector<IMConnectionStatus> {
    override suspend fun emit(value: IMConnectionStatus) {
        if (value == IMConnectionStatus.CONNECTED) {
            CardAvatarProjection.current.invalidate(owner.sdkTargetId)
        }
    }
}
