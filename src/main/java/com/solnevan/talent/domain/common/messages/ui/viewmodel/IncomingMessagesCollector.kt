/*
 * Handles batches of received IM messages for the ChatViewModel's current target and drops
 * messages for any other target. It extracts business card signals and invalidates avatars on a
 * matching avatar-change command. It keeps command messages out of the timeline and appends the
 * rest as UI items without duplicate ids. It then resyncs card states, clears unread and runs side
 * effects.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.domain.common.im.card.BusinessCardStateSignal
import com.solnevan.talent.domain.common.im.card.CardAvatarChangedSignal
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IncomingMessagesCollector(
    private val owner: ChatViewModel
) : FlowCollector<List<IMMessage>> {
    override suspend fun emit(value: List<IMMessage>) {
        val currentIncoming = value.filter { it.targetId == owner.sdkTargetId }
        if (currentIncoming.isEmpty()) return
        val businessCardCandidates = currentIncoming.mapNotNull { message ->
            BusinessCardStateSignal.from(message)
        }
        // The avatar projection is invalidated at most once per batch, even when several matching
        // avatar-change commands arrive together.
        for (message in currentIncoming) {
            if (message.objectName == "RC:CmdMsg" &&
                CardAvatarChangedSignal.parse(message.textContent ?: "")
                    ?.conversationId == owner.conversationId
            ) {
                CardAvatarProjection.current.invalidate(owner.sdkTargetId)
                break
            }
        }
        owner.applyBusinessCardStateSignals(businessCardCandidates)
        val visibleIncoming = currentIncoming.filter { it.objectName != "RC:CmdMsg" }
        // A batch of only command messages still clears unread but adds nothing to the timeline.
        if (visibleIncoming.isEmpty()) {
            owner.imManager.clearUnread(owner.sdkTargetId)
            return
        }
        // Items are deduplicated by messageId against the current list, so a redelivered message
        // is not appended twice, and an all-duplicate batch leaves the state object unchanged.
        owner._state.update { old ->
            val known = old.messages.map { it.messageId }.toSet()
            val fresh = visibleIncoming.map { msg ->
                with(owner) { msg.toUi(imManager.currentSdkUserId) }
            }.filterNot { item ->
                item.messageId in known
            }
            if (fresh.isEmpty()) {
                old
            } else {
                old.copy(messages = old.messages + fresh)
            }
        }
        owner.syncInteractiveOriginalCardStatesFromTimeline()
        owner.imManager.clearUnread(owner.sdkTargetId)
        owner.handleIncomingSideEffects(visibleIncoming)
    }
}
