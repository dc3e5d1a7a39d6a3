/*
 * Stores the latest business state of each card per conversation scope, so that a card envelope or
 * an incoming state signal can find it through the same type-and-id key. Every write goes through
 * one private put, which enforces version order under a lock and replaces the scope's immutable
 * map as a whole, so reads without the lock see either the old map or the new one.
 */
package com.solnevan.talent.domain.common.im.card

import java.util.concurrent.ConcurrentHashMap

/**
 * 卡片业务结果索引：按会话（scopeKey）暂存卡片业务终态，
 * 以便与 [BusinessCardEnvelope] 匹配后取用。
 */
object InteractiveCardOutcomeIndex {

    /**
     * The values are immutable maps that are swapped in whole and are never changed in place.
     */
    private val outcomesByScope = ConcurrentHashMap<String, Map<InteractiveCardKey, InteractiveCardOutcome>>()
    private val lock = Any()

    /**
     * Contact requests and interview invitations match for any event; feedback, offer and
     * file-resume cards match only for their request or invitation-sent event, so other cards of
     * those types get no outcome.
     */
    fun key(card: BusinessCardEnvelope): InteractiveCardKey? {
        val businessId = when (card.cardType) {
            BusinessCardType.CONTACT_REQUEST -> card.contactApplyId
            BusinessCardType.INTERVIEW_INVITATION -> card.interviewId
            BusinessCardType.INTERVIEW_FEEDBACK ->
                if (card.event == BusinessCardEvent.INTERVIEW_FEEDBACK_REQUESTED) {
                    card.interviewId
                } else {
                    return null
                }
            BusinessCardType.OFFER ->
                if (card.event == BusinessCardEvent.OFFER_INVITATION_SENT) {
                    card.offerId
                } else {
                    return null
                }
            BusinessCardType.FILE_RESUME ->
                if (card.event == BusinessCardEvent.FILE_RESUME_REQUESTED) {
                    card.fileResumeLogId
                } else {
                    return null
                }
            else -> return null
        }
        if (businessId <= 0) return null
        return InteractiveCardKey(card.cardType, businessId)
    }

    fun key(signal: BusinessCardStateSignal): InteractiveCardKey? {
        // Unknown wire types give null. Feedback signals use interviewId whatever their event,
        // which matches the key of a feedback-requested envelope.
        val cardType = BusinessCardType.fromWire(signal.cardType) ?: return null
        val businessId = when (cardType) {
            BusinessCardType.CONTACT_REQUEST -> signal.contactApplicationId
            BusinessCardType.INTERVIEW_INVITATION -> signal.interviewId
            BusinessCardType.INTERVIEW_FEEDBACK -> signal.interviewId
            BusinessCardType.OFFER -> signal.offerId
            BusinessCardType.FILE_RESUME -> signal.fileResumeLogId
            else -> return null
        }
        if (businessId <= 0) return null
        return InteractiveCardKey(cardType, businessId)
    }

    fun put(
        scopeKey: String,
        cardType: BusinessCardType,
        businessId: Int,
        state: BusinessCardBusinessState,
        version: Long
    ) {
        put(scopeKey, InteractiveCardKey(cardType, businessId), InteractiveCardOutcome(state, version))
    }

    fun putFromSignal(scopeKey: String, signal: BusinessCardStateSignal) {
        val key = key(signal) ?: return
        put(scopeKey, key, InteractiveCardOutcome(signal.businessState, signal.version))
    }

    /**
     * Each entry goes through put on its own, so the version check applies per key and the lock is
     * taken per entry, not for the whole map.
     */
    fun merge(scopeKey: String, outcomes: Map<InteractiveCardKey, InteractiveCardOutcome>) {
        outcomes.forEach { (key, outcome) -> put(scopeKey, key, outcome) }
    }

    fun outcome(scopeKey: String, card: BusinessCardEnvelope): InteractiveCardOutcome? {
        val key = key(card) ?: return null
        return outcome(scopeKey, key)
    }

    fun outcome(scopeKey: String, key: InteractiveCardKey): InteractiveCardOutcome? {
        if (scopeKey.isBlank() || key.businessId <= 0) return null
        return outcomesByScope[scopeKey]?.get(key)
    }

    fun clearScope(scopeKey: String) {
        if (scopeKey.isBlank()) return
        // Runs under the lock so that a concurrent put cannot write back a scope map it read
        // before the removal.
        synchronized(lock) {
            outcomesByScope.remove(scopeKey)
        }
    }

    fun clearAllForTest() {
        synchronized(lock) {
            outcomesByScope.clear()
        }
    }

    private fun put(scopeKey: String, key: InteractiveCardKey, outcome: InteractiveCardOutcome) {
        if (scopeKey.isBlank() || key.businessId <= 0) return
        // Versions below 1 are stored as 1, so an outcome with version 0 or -5 becomes version 1.
        val normalized = outcome.copy(version = outcome.version.coerceAtLeast(1))
        synchronized(lock) {
            val scopeMap = outcomesByScope[scopeKey].orEmpty()
            val existing = scopeMap[key]
            // 版本低于已有记录的结果不覆盖
            if (existing != null && normalized.version < existing.version) {
                return
            }
            // Equal versions replace: with existing version 3, an incoming 3 overwrites it while
            // an incoming 2 was already dropped above. Building the new map under the lock keeps
            // concurrent puts to one scope from losing each other's entries.
            outcomesByScope[scopeKey] = scopeMap + (key to normalized)
        }
    }
}
