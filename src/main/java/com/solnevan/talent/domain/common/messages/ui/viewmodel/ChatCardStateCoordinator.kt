/*
 * Keeps every copy of an interactive business card in a chat scope showing one state. It writes
 * outcomes into the shared InteractiveCardOutcomeIndex, pins each message's authority in
 * BusinessCardAuthorityStore, and asks CardInteractionUiStore to redraw. There are three inputs:
 * an authoritative state pushed by the caller, a state signal, and a scan of loaded messages whose
 * result and notice cards are mapped onto the key of the card they answer. Each entry point
 * returns the expansion the caller should display. A blank scope key makes every entry point
 * return an empty result without touching any store.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessStateResolver
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardStateSignal
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.InteractiveCardKey
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcome
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.im.card.event

import javax.inject.Inject

/**
 * Has no fields of its own, so all shared state lives in the stores it calls.
 */
class ChatCardStateCoordinator @Inject constructor() {
    // 卡片统一交互引擎：用稳定卡片结果回写所有同一业务卡片。
    internal fun publishAuthoritativeState(
        scopeKey: String,
        messageUniqueId: String,
        cardType: BusinessCardType?,
        businessId: Int,
        authoritativeBusinessState: String,
        fallbackBusinessState: BusinessCardBusinessState,
        version: Long,
    ): PublishedCardState {
        if (scopeKey.isBlank()) return PublishedCardState()
        // Surrounding whitespace is ignored, and a wire string that fromWire cannot parse falls
        // back to fallbackBusinessState.
        val state = BusinessCardBusinessState.fromWire(authoritativeBusinessState.trim())
            ?: fallbackBusinessState
        // A zero or negative version becomes 1, so stored versions are always at least 1.
        val safeVersion = version.coerceAtLeast(1L)
        // A key is built only when there is a card type and the business id is positive. Otherwise
        // nothing is indexed, and the outcome comes from this call alone.
        val key = cardType?.takeIf { businessId > 0 }?.let {
            InteractiveCardKey(it, businessId)
        }
        key?.let {
            InteractiveCardOutcomeIndex.put(
                scopeKey = scopeKey,
                cardType = it.cardType,
                businessId = it.businessId,
                state = state,
                version = safeVersion,
            )
        }
        // The outcome is read back from the index instead of reusing the values just put. This
        // means the index's stored result for the key decides what is shown.
        val outcome = key?.let {
            InteractiveCardOutcomeIndex.outcome(scopeKey, it)
        } ?: InteractiveCardOutcome(state, safeVersion)
        if (messageUniqueId.isNotBlank()) {
            // 当前卡片的权威版本立即固化，并清除该卡片的交互界面状态。
            BusinessCardAuthorityStore.putMessageAuthority(
                scopeKey = scopeKey,
                messageUniqueId = messageUniqueId,
                businessState = outcome.state.wireValue,
                version = outcome.version,
            )
            // The interaction UI state is cleared only after the authority is stored, so the card
            // redraws from the settled state.
            CardInteractionUiStore.clear(scopeKey, messageUniqueId)
        }
        // An empty message id requests a refresh of the whole scope, so other copies of the same
        // business card redraw too.
        CardInteractionUiStore.requestRefresh(scopeKey, "")
        return PublishedCardState(
            key = key,
            expansion = BusinessCardBusinessStateResolver.expansion(
                state = outcome.state,
                updatedAt = outcome.version,
            ),
        )
    }

    internal fun applyBusinessCardStateSignal(
        scopeKey: String,
        signal: BusinessCardStateSignal,
    ): PublishedCardState {
        if (scopeKey.isBlank()) return PublishedCardState()
        // A signal that cannot be resolved to a card key is ignored, and no store is touched.
        val key = InteractiveCardOutcomeIndex.key(signal)
            ?: return PublishedCardState()
        // 状态信号只进入同一个单卡片引擎；当前会话最新状态覆盖该卡片的所有副本。
        InteractiveCardOutcomeIndex.putFromSignal(scopeKey, signal)
        val outcome = InteractiveCardOutcomeIndex.outcome(scopeKey, key)
            ?: return PublishedCardState()
        // Authority is stored with the signal's own state and version. The returned expansion uses
        // the merged outcome from the index instead.
        BusinessCardAuthorityStore.putMessageAuthority(
            scopeKey = scopeKey,
            messageUniqueId = signal.messageUniqueId,
            businessState = signal.businessState.wireValue,
            version = signal.version,
        )
        // The signalling message and then the whole scope are refreshed.
        CardInteractionUiStore.requestRefresh(scopeKey, signal.messageUniqueId)
        CardInteractionUiStore.requestRefresh(scopeKey, "")
        return PublishedCardState(
            key = key,
            expansion = BusinessCardBusinessStateResolver.expansion(
                state = outcome.state,
                updatedAt = outcome.version,
            ),
        )
    }

    // 用消息中的结果卡和通知卡汇总业务状态，再修正状态落后的原始卡片。
    internal fun syncInteractiveOriginalCardStates(
        scopeKey: String,
        messages: List<ChatUiMessage>,
    ): Map<String, Map<String, String>> {
        if (scopeKey.isBlank()) return emptyMap()
        // First pass: collects the newest outcome for each original card key from result and
        // notice cards in this batch.
        val incomingOutcomes = buildMap<InteractiveCardKey, InteractiveCardOutcome> {
            messages.forEach { message ->
                if (message.text.isNullOrBlank()) return@forEach
                // Text that fails to parse is skipped instead of aborting the scan.
                val card = runCatching {
                    BusinessCardRegistry.from(
                        raw = message.text,
                        objectName = message.objectName,
                    )
                }.getOrNull() ?: return@forEach
                val outcome = resultCardOutcome(
                    card = card,
                    version = (message.sentTime / 1_000L).coerceAtLeast(1L),
                ) ?: return@forEach
                mergeOutcome(this, outcome.first, outcome.second)
            }
        }
        // The batch is merged into the index before the second pass, so corrections compare
        // against the combined outcomes.
        InteractiveCardOutcomeIndex.merge(scopeKey, incomingOutcomes)
        val correctedExpansions = linkedMapOf<String, Map<String, String>>()
        messages.forEach { message ->
            if (message.messageUniqueId.isBlank() || message.text.isNullOrBlank()) return@forEach
            val card = runCatching {
                BusinessCardRegistry.from(
                    raw = message.text,
                    objectName = message.objectName,
                )
            }.getOrNull() ?: return@forEach
            // Messages whose card has no known outcome in the index are left as they are.
            val expectedOutcome = InteractiveCardOutcomeIndex.outcome(scopeKey, card)
                ?: return@forEach
            val currentState = message.expansion["business_state"]
            val currentVersion = message.expansion["business_state_version"]?.toLongOrNull() ?: 0L
            // 本地版本不高于权威版本，且状态不同或版本落后时才修正。
            val needsCorrection = currentVersion <= expectedOutcome.version &&
                (currentState != expectedOutcome.state.wireValue || currentVersion < expectedOutcome.version)
            // For example, with an expected version of 7, a local version of 5 is corrected. A
            // local version of 9 is kept. A local version of 7 is corrected only if its state
            // differs.
            if (!needsCorrection) return@forEach
            val expansion = BusinessCardBusinessStateResolver.expansion(
                state = expectedOutcome.state,
                updatedAt = expectedOutcome.version,
            )
            BusinessCardAuthorityStore.putMessageAuthority(
                scopeKey = scopeKey,
                messageUniqueId = message.messageUniqueId,
                businessState = expectedOutcome.state.wireValue,
                version = expectedOutcome.version,
            )
            // Keyed by messageUniqueId in message order. The caller applies these expansions
            // itself.
            correctedExpansions[message.messageUniqueId] = expansion
            CardInteractionUiStore.requestRefresh(scopeKey, message.messageUniqueId)
        }
        if (correctedExpansions.isNotEmpty()) {
            // A scope-wide refresh is requested only when at least one message was corrected.
            CardInteractionUiStore.requestRefresh(scopeKey, "")
        }
        return correctedExpansions
    }

    // 结果卡和通知卡携带各自版本、状态，必须转换成同一个业务键后再进入单卡片引擎。
    private fun resultCardOutcome(
        card: BusinessCardEnvelope,
        version: Long,
    ): Pair<InteractiveCardKey, InteractiveCardOutcome>? {
        // Each result card maps to the key of the card it answers. For example, CONTACT_RESULT
        // maps to CONTACT_REQUEST via contactApplyId and is always AGREED.
        val (key, state) = when (card.cardType) {
            BusinessCardType.CONTACT_RESULT -> InteractiveCardKey(
                BusinessCardType.CONTACT_REQUEST,
                card.contactApplyId,
            ) to BusinessCardBusinessState.AGREED
            BusinessCardType.INTERVIEW_REPLY -> {
                val state = when (card.event) {
                    BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED -> BusinessCardBusinessState.ACCEPTED
                    BusinessCardEvent.INTERVIEW_INVITATION_REJECTED -> BusinessCardBusinessState.REJECTED
                    else -> return null
                }
                InteractiveCardKey(
                    BusinessCardType.INTERVIEW_INVITATION,
                    card.interviewId,
                ) to state
            }
            BusinessCardType.OFFER -> {
                val state = when (card.event) {
                    BusinessCardEvent.OFFER_INVITATION_ACCEPTED -> BusinessCardBusinessState.ACCEPTED
                    BusinessCardEvent.OFFER_INVITATION_REJECTED -> BusinessCardBusinessState.REJECTED
                    else -> return null
                }
                // Offer cards resolve to their own key, with offerId as the business id.
                InteractiveCardKey(BusinessCardType.OFFER, card.offerId) to state
            }
            BusinessCardType.INTERVIEW_STATUS -> when (card.event) {
                BusinessCardEvent.INTERVIEW_RESULT_SENT -> InteractiveCardKey(
                    BusinessCardType.INTERVIEW_FEEDBACK,
                    card.interviewId,
                ) to BusinessCardBusinessState.FEEDBACK_SUBMITTED
                else -> return null
            }
            // File resume events resolve to the resume card itself through fileResumeLogId.
            BusinessCardType.FILE_RESUME -> {
                val state = when (card.event) {
                    BusinessCardEvent.FILE_RESUME_SHARED -> BusinessCardBusinessState.SHARED
                    BusinessCardEvent.FILE_RESUME_REJECTED -> BusinessCardBusinessState.REJECTED
                    else -> return null
                }
                InteractiveCardKey(BusinessCardType.FILE_RESUME, card.fileResumeLogId) to state
            }
            // The notice kind comes from the snapshot, and any kind not listed returns null.
            BusinessCardType.NOTICE -> when (card.snapshot.optString("notice_kind")) {
                "interview_accepted" -> InteractiveCardKey(
                    BusinessCardType.INTERVIEW_INVITATION,
                    card.interviewId,
                ) to BusinessCardBusinessState.ACCEPTED
                "interview_rejected" -> InteractiveCardKey(
                    BusinessCardType.INTERVIEW_INVITATION,
                    card.interviewId,
                ) to BusinessCardBusinessState.REJECTED
                "offer_accepted" -> InteractiveCardKey(
                    BusinessCardType.OFFER,
                    card.offerId,
                ) to BusinessCardBusinessState.ACCEPTED
                "offer_rejected" -> InteractiveCardKey(
                    BusinessCardType.OFFER,
                    card.offerId,
                ) to BusinessCardBusinessState.REJECTED
                else -> return null
            }
            else -> return null
        }
        // Cards whose id resolves to zero or below produce no outcome, matching the positive-id
        // rule for keys.
        if (key.businessId <= 0) return null
        return key to InteractiveCardOutcome(state, version)
    }

    private fun mergeOutcome(
        target: MutableMap<InteractiveCardKey, InteractiveCardOutcome>,
        key: InteractiveCardKey,
        outcome: InteractiveCardOutcome,
    ) {
        val current = target[key]
        // Because of >=, an equal version replaces the stored one, so the later message in list
        // order wins a tie.
        if (current == null || outcome.version >= current.version) {
            target[key] = outcome
        }
    }
}
