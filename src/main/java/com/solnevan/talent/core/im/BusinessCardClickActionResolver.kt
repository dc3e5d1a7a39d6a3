/*
 * Maps a tapped chat business card to the ImCardAction to run, or null when the tap should do
 * nothing. resolve chooses by card type: contact results and jobs use the helpers here, interview
 * feedback asks BusinessCardInteractionPolicy, contact requests and urges never act, and other
 * types fall back to BusinessCardRegistry. It then writes this message's identifiers onto two
 * action kinds.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionPolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.binders.CardBindSupport
import org.json.JSONObject

object BusinessCardClickActionResolver {

    fun resolve(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean,
        expansion: Map<String, String>?,
        messageUniqueId: String,
        cardScopeKey: String,
        isRecruiterViewer: Boolean,
        messageId: Int = 0,
        sentTime: Long = 0L
    ): ImCardAction? {
        // If any branch yields null, the elvis operator returns null from resolve before the
        // fields are written.
        val action = when (card.cardType) {
            BusinessCardType.CONTACT_RESULT ->
                resolveContactResult(card, isOutgoing)

            BusinessCardType.INTERVIEW_FEEDBACK ->
                BusinessCardInteractionPolicy.interviewFeedback(
                    card = card,
                    expansion = expansion,
                    messageUniqueId = messageUniqueId,
                    authorityScopeKey = cardScopeKey
                ).bodyAction

            BusinessCardType.CONTACT_REQUEST,
            BusinessCardType.URGE -> null

            BusinessCardType.JOB ->
                resolveJob(card, isRecruiterViewer)

            else -> BusinessCardRegistry.action(card)
        } ?: return null

        // Overwrites message fields with the caller's values, which default to 0 and 0L. URGE
        // cards already returned null, so a UrgePeer here can only come from another branch.
        return when (action) {
            is ImCardAction.OpenInterviewFeedback -> action.copy(
                messageUniqueId = messageUniqueId
            )

            is ImCardAction.UrgePeer -> action.copy(
                messageId = messageId,
                sentTime = sentTime
            )

            else -> action
        }
    }

    private fun resolveContactResult(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean
    ): ImCardAction? {
        // Only the receiving side gets an action; the sender's own card does nothing.
        if (isOutgoing) return null
        val payload = card.snapshot
        val snapshot = CardBindSupport.contactSnapshotFor(payload, isOutgoing = false) ?: payload
        val contactType = card.contactType
        // contactType 2 searches WeChat keys and any other type searches phone keys. If that gives
        // null, the raw payload is searched with both key sets, so a type 1 card can still yield a
        // wechat value.
        val value = when (contactType) {
            2 -> snapshot.firstNonBlank("wechat", "weixin", "value")
            else -> snapshot.firstNonBlank("mobile", "phone", "telephone", "value")
        } ?: payload.firstNonBlank("wechat", "weixin", "mobile", "phone", "telephone", "value")

        return value?.let {
            ImCardAction.ContactValue(type = contactType, value = it)
        } ?: BusinessCardRegistry.action(card)
    }

    private fun resolveJob(
        card: BusinessCardEnvelope,
        isRecruiterViewer: Boolean
    ): ImCardAction? {
        // The params take precedence over the snapshot. A missing or non-positive job_id, such as
        // 0 or -3, gives no action.
        val id = card.actionEnvelope.params.firstInt("job_id")
            ?: card.snapshot.firstInt("job_id")
            ?: 0
        if (id <= 0) return null
        return if (isRecruiterViewer) {
            ImCardAction.OpenRecruiterJobPreview(id)
        } else {
            ImCardAction.OpenJob(id)
        }
    }
}
