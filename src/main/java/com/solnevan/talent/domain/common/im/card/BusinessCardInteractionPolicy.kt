/*
 * Decides, for each kind of chat business card, which actions the viewer gets and whether the card
 * shows as read-only or handled. Most methods resolve a business state from the message expansion
 * map plus the card's own status, then walk a `when` in a fixed order: malformed card first,
 * unresolvable state next, already handled after that, and only then actions. Because of that
 * order, a broken or unknown card never exposes actions, even when its state looks handled.
 * `recommendResume` instead builds its own state type from snapshot fields. The object keeps no
 * state between calls.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ResumeCardPayload
import com.solnevan.talent.core.im.firstInt

object BusinessCardInteractionPolicy {
    fun contactApply(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean,
        expansion: Map<String, String>?,
        messageUniqueId: String,
    ): BusinessCardInteractionState {
        val applyId = card.contactApplyId
        val rawStatus = card.status
        // A blank status counts as pending, but `hasInvalidStatus` reads the raw value, so only a
        // non-blank, unrecognised status is flagged.
        val status = rawStatus.ifBlank { BusinessCardBusinessState.PENDING.wireValue }
        val hasInvalidStatus = rawStatus.isNotBlank() && BusinessCardBusinessState.fromWire(rawStatus) == null
        val resolved = BusinessCardBusinessStateResolver.resolve(expansion, status)
        val handled = resolved?.isHandled == true
        return when {
            // The card type and a positive apply id are checked before any state, so a card
            // missing either is always read-only.
            card.cardType != BusinessCardType.CONTACT_REQUEST || applyId <= 0 -> BusinessCardInteractionState(
                isReadOnly = true,
                readOnlyLabel = "卡片信息不完整",
                resolvedState = resolved,
            )
            // If the resolver returns null and the status is invalid, the fixed fallback label is
            // shown. If the resolver returns null and the status is valid, this branch is skipped
            // and the card can still reach the action branch.
            resolved?.state == BusinessCardBusinessState.UNKNOWN || hasInvalidStatus -> BusinessCardInteractionState(
                isReadOnly = true,
                readOnlyLabel = resolved?.displayLabel() ?: "状态同步中",
                resolvedState = resolved,
            )
            // Handled is tested before direction, so both sender and receiver see a finished card.
            handled -> BusinessCardInteractionState(isHandled = true, resolvedState = resolved)
            // The sender of a pending request gets no action.
            isOutgoing -> BusinessCardInteractionState(resolvedState = resolved)
            else -> {
                // Only an agree response is offered; this card gets no decline action.
                val action = ImCardAction.ContactApplyResponse(
                    applyId = applyId,
                    agree = true,
                    messageUniqueId = messageUniqueId,
                )
                BusinessCardInteractionState(primaryAction = action, resolvedState = resolved)
            }
        }
    }

    fun fileResume(
        card: BusinessCardEnvelope,
        isOutgoing: Boolean,
        expansion: Map<String, String>?,
        messageUniqueId: String,
        authorityScopeKey: String,
    ): BusinessCardInteractionState {
        // Events other than requested, shared or rejected return early, without a resolved state.
        val defaultState = when (card.event) {
            BusinessCardEvent.FILE_RESUME_REQUESTED -> BusinessCardBusinessState.PENDING
            BusinessCardEvent.FILE_RESUME_SHARED -> BusinessCardBusinessState.SHARED
            BusinessCardEvent.FILE_RESUME_REJECTED -> BusinessCardBusinessState.REJECTED
            else -> return BusinessCardInteractionState(isReadOnly = true, readOnlyLabel = "卡片信息不完整")
        }
        val params = card.actionEnvelope.params
        // `log_id` comes from the action params first, then the snapshot, and is 0 when neither
        // holds it.
        val logId = params.firstInt("log_id") ?: card.snapshot.firstInt("log_id") ?: 0
        val resolved = BusinessCardBusinessStateResolver.resolve(
            expansion = expansion,
            snapshotStatus = card.status.ifBlank { defaultState.wireValue },
        )
        val handled = resolved?.isHandled == true
        // `openAction` is null whenever `logId` is not positive.
        val openAction = logId.takeIf { it > 0 }?.let(ImCardAction::OpenFileResume)
        return when {
            logId <= 0 -> BusinessCardInteractionState(
                isReadOnly = true,
                readOnlyLabel = "卡片信息不完整",
                resolvedState = resolved,
            )
            // An unknown state still lets the body open the file, but no response buttons are
            // offered.
            resolved?.state == BusinessCardBusinessState.UNKNOWN -> BusinessCardInteractionState(
                bodyAction = openAction,
                isReadOnly = true,
                readOnlyLabel = resolved.displayLabel(),
                resolvedState = resolved,
            )
            // Only the receiver of an unhandled request gets agree (primary) and decline
            // (secondary). For example, an incoming request with log 12 yields
            // `OpenFileResume(12)` plus two responses for log 12.
            !isOutgoing && card.event == BusinessCardEvent.FILE_RESUME_REQUESTED && !handled -> {
                BusinessCardInteractionState(
                    bodyAction = openAction,
                    primaryAction = ImCardAction.FileResumeResponse(logId, true, messageUniqueId),
                    secondaryAction = ImCardAction.FileResumeResponse(logId, false, messageUniqueId),
                    resolvedState = resolved,
                )
            }
            else -> BusinessCardInteractionState(
                bodyAction = openAction.takeIf { card.event != BusinessCardEvent.FILE_RESUME_REJECTED },
                isHandled = handled || card.event != BusinessCardEvent.FILE_RESUME_REQUESTED,
                resolvedState = resolved,
            )
        }
    }

    fun recommendResume(
        card: BusinessCardEnvelope,
        expansion: Map<String, String>?,
        messageUniqueId: String,
    ): RecommendResumeInteractionState {
        val snapshot = card.snapshot
        val resume = ResumeCardPayload.fromSnapshot(snapshot)
        // The card is ignored only when the expansion value is exactly "1".
        val ignored = expansion?.get("ignore") == "1"
        return RecommendResumeInteractionState(
            canIgnore = !ignored,
            ignoreAction = if (!ignored && messageUniqueId.isNotBlank()) {
                ImCardAction.IgnoreRecommendResume(messageUniqueId)
            } else {
                null
            },
            targetUserId = snapshot.firstInt("target_user_id") ?: 0,
            resumeId = resume.resumeId,
            jobId = snapshot.firstInt("job_id") ?: 0,
        )
    }

    fun interviewFeedback(
        card: BusinessCardEnvelope,
        expansion: Map<String, String>?,
        messageUniqueId: String,
        authorityScopeKey: String,
    ): BusinessCardInteractionState {
        val params = card.actionEnvelope.params
        val interviewId = params.firstInt("interview_id") ?: card.snapshot.firstInt("interview_id") ?: 0
        // Reads `business_state` from the expansion map and gives an empty string when it is
        // absent.
        val businessState = expansion?.get("business_state").orEmpty()
        val hasInvalidState = businessState.isNotBlank() &&
            BusinessCardBusinessState.fromWire(businessState) == null
        val hasInvalidStatus = card.status.isNotBlank() &&
            BusinessCardBusinessState.fromWire(card.status) == null
        val resolved = BusinessCardBusinessStateResolver.resolve(expansion, card.status)
        // All six conditions must hold. Failing any one yields a different fixed read-only label
        // from the other policies.
        val valid = card.cardType == BusinessCardType.INTERVIEW_FEEDBACK &&
            card.event == BusinessCardEvent.INTERVIEW_FEEDBACK_REQUESTED &&
            card.actionEnvelope.type == "submit_interview_feedback" &&
            authorityScopeKey.isNotBlank() &&
            messageUniqueId.isNotBlank() &&
            interviewId > 0
        val handled = resolved?.isHandled == true
        return when {
            !valid -> BusinessCardInteractionState(
                isReadOnly = true,
                readOnlyLabel = "消息协议异常",
                resolvedState = resolved,
            )
            // An unrecognised value in either the expansion state or the card status makes the
            // card read-only.
            resolved?.state == BusinessCardBusinessState.UNKNOWN || hasInvalidState || hasInvalidStatus -> {
                BusinessCardInteractionState(
                    isReadOnly = true,
                    readOnlyLabel = resolved?.displayLabel() ?: "状态同步中",
                    resolvedState = resolved,
                )
            }
            handled -> BusinessCardInteractionState(isHandled = true, resolvedState = resolved)
            else -> {
                // The same action is used for tapping the body and for the primary button.
                val action = ImCardAction.OpenInterviewFeedback(interviewId, messageUniqueId)
                BusinessCardInteractionState(
                    bodyAction = action,
                    primaryAction = action,
                    resolvedState = resolved,
                )
            }
        }
    }
}
