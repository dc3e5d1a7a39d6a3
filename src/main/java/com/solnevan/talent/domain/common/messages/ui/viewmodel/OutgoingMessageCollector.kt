/*
 * Reacts to each sent message for this chat's target: it may report a recommendation first reply,
 * and text messages ("RC:TxtMsg") also request an urge reminder.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMMessage
import kotlinx.coroutines.flow.FlowCollector

internal class OutgoingMessageCollector(
    private val owner: ChatViewModel
) : FlowCollector<IMMessage> {
    override suspend fun emit(value: IMMessage) {
        if (value.targetId != owner.sdkTargetId) return
        owner.maybeReportRecommendationFirstReply(value)
        if (value.objectName == "RC:TxtMsg") owner.requestUrgeReminderIfNeeded()
    }
}
