/*
 * Builds validated business-card envelopes for IM messages from JSON snapshots. Each typed factory
 * (job, file resume, contact, interview, offer, notice, web) derives a title, subtitle, status and
 * an action with parameters from the snapshot, and stamps or reads its event_type; then it passes
 * everything to envelope. envelope is the common gate. It copies the snapshot, rejects legacy
 * keys, checks event_type against the card type, enforces interview id and action agreement and
 * urge status rules, and throws IllegalArgumentException via require on a violation. The object
 * holds only read-only sets and maps, so calls share no mutable state and can run in any order.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.stringList
import org.json.JSONObject

object BusinessCardBuilder {
    /**
     * Top-level snapshot keys that make validatedSnapshot throw. Only the outer object is scanned,
     * so a nested object holding one of these keys still passes.
     */
    private val forbiddenSnapshotKeys = setOf(
        "content", "extra", "extra2", "action", "jump_type", "msg_type",
        "card_type", "schema_version", "snapshot",
    )

    /**
     * Whitelist of event_type values per card type, consulted by envelope only for types in
     * eventTypeRequiredTypes. A type missing here would get an empty set and reject every event.
     * For example, CONTACT_RESULT accepts only CONTACT_EXCHANGE_COMPLETED.
     */
    private val allowedEventsByType = mapOf(
        BusinessCardType.CONTACT_REQUEST to setOf(
            BusinessCardEvent.CONTACT_EXCHANGE_REQUESTED,
        ),
        BusinessCardType.CONTACT_RESULT to setOf(
            BusinessCardEvent.CONTACT_EXCHANGE_COMPLETED,
        ),
        BusinessCardType.FILE_RESUME to setOf(
            BusinessCardEvent.FILE_RESUME_REQUESTED,
            BusinessCardEvent.FILE_RESUME_SHARED,
            BusinessCardEvent.FILE_RESUME_REJECTED,
        ),
        BusinessCardType.INTERVIEW_INVITATION to setOf(
            BusinessCardEvent.INTERVIEW_INVITATION_SENT,
            BusinessCardEvent.INTERVIEW_APPLICATION_SENT,
        ),
        BusinessCardType.INTERVIEW_REPLY to setOf(
            BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED,
            BusinessCardEvent.INTERVIEW_INVITATION_REJECTED,
        ),
        BusinessCardType.INTERVIEW_FEEDBACK to setOf(
            BusinessCardEvent.INTERVIEW_FEEDBACK_REQUESTED,
        ),
        BusinessCardType.INTERVIEW_STATUS to setOf(
            BusinessCardEvent.INTERVIEW_RESCHEDULED,
            BusinessCardEvent.INTERVIEW_CANCELLED,
            BusinessCardEvent.INTERVIEW_RESULT_SENT,
            BusinessCardEvent.INTERVIEW_STATUS_UPDATED,
        ),
        BusinessCardType.OFFER to setOf(
            BusinessCardEvent.OFFER_INVITATION_SENT,
            BusinessCardEvent.OFFER_INVITATION_ACCEPTED,
            BusinessCardEvent.OFFER_INVITATION_REJECTED,
        ),
    )

    /**
     * JOB is in none of the validation sets, so no event_type or interview checks apply. The
     * subtitle joins only the parts that resolve: company "A", no city or district, salary "10k"
     * gives "A · 10k". optInt puts job_id 0 when the key is missing.
     */
    fun job(snapshot: JSONObject): BusinessCardEnvelope = envelope(
        cardType = BusinessCardType.JOB,
        title = snapshot.firstNonBlank("job_name", "title").orEmpty(),
        subtitle = listOfNotNull(
            snapshot.firstNonBlank("company_name"),
            snapshot.firstNonBlank("city_name", "district_name"),
            snapshot.firstNonBlank("salary_text"),
        ).joinToString(" · "),
        image = snapshot.firstNonBlank("company_logo").orEmpty(),
        tags = snapshot.stringList("welfare_tags"),
        status = snapshot.firstNonBlank("job_status").orEmpty(),
        snapshot = snapshot,
        actionType = "open_job_detail",
        actionParams = JSONObject().put("job_id", snapshot.optInt("job_id")),
    )

    /**
     * The event comes from the snapshot's own event_type, not a parameter. The same string is
     * later rechecked by envelope against the FILE_RESUME whitelist.
     */
    fun fileResume(snapshot: JSONObject): BusinessCardEnvelope {
        // Copied through a string round trip, so later changes to the caller's object do not reach
        // the card.
        val immutableSnapshot = JSONObject(snapshot.toString())
        val logId = snapshot.optInt("log_id", 0)
        val fileUrl = snapshot.firstNonBlank("file_url", "preview_pic_url").orEmpty()
        val actionParams = JSONObject().apply {
            // Each action parameter is added only when present, so an empty actionParams means
            // there is nothing to open.
            if (logId > 0) put("log_id", logId)
            if (fileUrl.isNotBlank()) put("file_url", fileUrl)
        }
        // A snapshot carrying any "type" key is refused outright, before the event is resolved.
        require(!snapshot.has("type")) { "File resume card requires event_type, not numeric type" }
        val event = BusinessCardEvent.fromWire(snapshot.optString("event_type"))
        // A blank or unknown event_type lands in the else branch and throws, as does any valid
        // event that does not belong to file resumes.
        val (state, fallbackTitle) = when (event) {
            BusinessCardEvent.FILE_RESUME_REQUESTED -> BusinessCardBusinessState.PENDING to "索要附件简历"
            BusinessCardEvent.FILE_RESUME_SHARED -> BusinessCardBusinessState.SHARED to "查看附件简历"
            BusinessCardEvent.FILE_RESUME_REJECTED -> BusinessCardBusinessState.REJECTED to "暂不方便分享附件简历"
            else -> throw IllegalArgumentException("File resume card requires a valid event_type")
        }
        // A rejected resume always gets action "none" with empty params, even when log_id or
        // file_url are present. The other events get "open_file_resume" only if at least one
        // parameter was added.
        return envelope(
            cardType = BusinessCardType.FILE_RESUME,
            title = snapshot.firstNonBlank("file_name").orEmpty().ifBlank { fallbackTitle },
            subtitle = snapshot.firstNonBlank("message").orEmpty(),
            status = state.wireValue,
            snapshot = immutableSnapshot,
            actionType = if (actionParams.length() > 0 && event != BusinessCardEvent.FILE_RESUME_REJECTED) "open_file_resume" else "none",
            actionParams = if (event == BusinessCardEvent.FILE_RESUME_REJECTED) JSONObject() else actionParams,
        )
    }

    /**
     * The event parameter overwrites any event_type already in the snapshot. Passing anything but
     * CONTACT_EXCHANGE_REQUESTED fails later in envelope, because the CONTACT_REQUEST whitelist
     * holds only that event.
     */
    fun contactRequest(snapshot: JSONObject, event: BusinessCardEvent = BusinessCardEvent.CONTACT_EXCHANGE_REQUESTED): BusinessCardEnvelope {
        val immutableSnapshot = withEventType(snapshot, event)
        val applicationId = immutableSnapshot.optInt("apply_id", 0)
        // A missing "type" defaults to 1, so only an explicit 2 selects "wechat" and every other
        // value yields "mobile".
        val exchangeType = if (immutableSnapshot.optInt("type", 1) == 2) "wechat" else "mobile"
        val actionParams = JSONObject()
            .put("exchange_type", exchangeType)
            .apply { if (applicationId > 0) put("contact_application_id", applicationId) }
        // The title is fixed and the status is always pending, whatever the snapshot contains.
        return envelope(
            cardType = BusinessCardType.CONTACT_REQUEST,
            title = "交换联系方式",
            subtitle = immutableSnapshot.firstNonBlank("message").orEmpty(),
            status = BusinessCardBusinessState.PENDING.wireValue,
            snapshot = immutableSnapshot,
            actionType = "manage_contact_exchange",
            actionParams = actionParams,
        )
    }

    /**
     * Besides the checks here, envelope rejects snapshots containing deprecated interview keys
     * such as "title", "type" or "icon_url". It also demands that the action equals
     * "open_interview_detail" with a matching interview_id.
     */
    fun interviewInvitation(snapshot: JSONObject, event: BusinessCardEvent = BusinessCardEvent.INTERVIEW_INVITATION_SENT): BusinessCardEnvelope {
        require(event == BusinessCardEvent.INTERVIEW_INVITATION_SENT || event == BusinessCardEvent.INTERVIEW_APPLICATION_SENT) { "interviewInvitation event must be invitation/application sent" }
        val immutableSnapshot = withEventType(snapshot, event)
        val interviewId = immutableSnapshot.optInt("interview_id", 0)
        require(interviewId > 0) { "interviewInvitation requires a positive interview_id" }
        val actionParams = JSONObject().apply { if (interviewId > 0) put("interview_id", interviewId) }
        // The title depends only on the event: APPLICATION_SENT gets the application wording, and
        // INVITATION_SENT the invitation wording.
        return envelope(
            cardType = BusinessCardType.INTERVIEW_INVITATION,
            title = if (event == BusinessCardEvent.INTERVIEW_APPLICATION_SENT) "申请面试" else "面试邀请",
            subtitle = immutableSnapshot.firstNonBlank("message", "job_name").orEmpty(),
            status = BusinessCardBusinessState.PENDING.wireValue,
            snapshot = immutableSnapshot,
            actionType = if (interviewId > 0) "open_interview_detail" else "none",
            actionParams = actionParams,
        )
    }

    /**
     * There is no default event, so callers must state acceptance or rejection. The status follows
     * the same choice: ACCEPTED for acceptance, otherwise REJECTED.
     */
    fun interviewReply(snapshot: JSONObject, event: BusinessCardEvent): BusinessCardEnvelope {
        require(event == BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED || event == BusinessCardEvent.INTERVIEW_INVITATION_REJECTED) { "interviewReply event must be accepted/rejected" }
        val immutableSnapshot = withEventType(snapshot, event)
        val interviewId = immutableSnapshot.optInt("interview_id", 0)
        require(interviewId > 0) { "interviewReply requires a positive interview_id" }
        val actionParams = JSONObject().apply { if (interviewId > 0) put("interview_id", interviewId) }
        return envelope(
            cardType = BusinessCardType.INTERVIEW_REPLY,
            title = if (event == BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED) "同意面试" else "拒绝面试",
            subtitle = immutableSnapshot.firstNonBlank("message").orEmpty(),
            status = if (event == BusinessCardEvent.INTERVIEW_INVITATION_ACCEPTED) BusinessCardBusinessState.ACCEPTED.wireValue else BusinessCardBusinessState.REJECTED.wireValue,
            snapshot = immutableSnapshot,
            actionType = if (interviewId > 0) "open_interview_detail" else "none",
            actionParams = actionParams,
        )
    }

    /**
     * Four events are permitted, matching the INTERVIEW_STATUS whitelist used by envelope.
     */
    fun interviewStatus(snapshot: JSONObject, event: BusinessCardEvent): BusinessCardEnvelope {
        require(event == BusinessCardEvent.INTERVIEW_RESCHEDULED || event == BusinessCardEvent.INTERVIEW_CANCELLED || event == BusinessCardEvent.INTERVIEW_RESULT_SENT || event == BusinessCardEvent.INTERVIEW_STATUS_UPDATED) { "interviewStatus event invalid: ${event.wireValue}" }
        val immutableSnapshot = withEventType(snapshot, event)
        val interviewId = immutableSnapshot.optInt("interview_id", 0)
        require(interviewId > 0) { "interviewStatus requires a positive interview_id" }
        val actionParams = JSONObject().apply { if (interviewId > 0) put("interview_id", interviewId) }
        return envelope(
            cardType = BusinessCardType.INTERVIEW_STATUS,
            title = "面试状态",
            subtitle = immutableSnapshot.firstNonBlank("message").orEmpty(),
            status = when (event) {
                BusinessCardEvent.INTERVIEW_RESCHEDULED -> BusinessCardBusinessState.RESCHEDULED.wireValue
                BusinessCardEvent.INTERVIEW_CANCELLED -> BusinessCardBusinessState.CANCELLED.wireValue
                BusinessCardEvent.INTERVIEW_RESULT_SENT -> BusinessCardBusinessState.COMPLETED.wireValue
                else -> ""
            },
            snapshot = immutableSnapshot,
            actionType = if (interviewId > 0) "open_interview_detail" else "none",
            actionParams = actionParams,
        )
    }

    /**
     * The event is fixed, so any event_type in the incoming snapshot is replaced.
     */
    fun interviewFeedback(snapshot: JSONObject): BusinessCardEnvelope {
        val immutableSnapshot = withEventType(snapshot, BusinessCardEvent.INTERVIEW_FEEDBACK_REQUESTED)
        val interviewId = immutableSnapshot.optInt("interview_id", 0)
        require(interviewId > 0) { "interviewFeedback requires a positive interview_id" }
        val actionParams = JSONObject().apply { if (interviewId > 0) put("interview_id", interviewId) }
        // The action is "submit_interview_feedback", the only value envelope accepts for
        // INTERVIEW_FEEDBACK cards.
        return envelope(
            cardType = BusinessCardType.INTERVIEW_FEEDBACK,
            title = "面试已完成",
            subtitle = immutableSnapshot.firstNonBlank("message").orEmpty(),
            status = BusinessCardBusinessState.PENDING.wireValue,
            snapshot = immutableSnapshot,
            actionType = if (interviewId > 0) "submit_interview_feedback" else "none",
            actionParams = actionParams,
        )
    }

    /**
     * Unlike the interview builders, offer_id is optional. Without a positive id the card carries
     * action "none" and empty params, and envelope performs no id check for offers.
     */
    fun offer(snapshot: JSONObject, event: BusinessCardEvent = BusinessCardEvent.OFFER_INVITATION_SENT): BusinessCardEnvelope {
        require(event == BusinessCardEvent.OFFER_INVITATION_SENT || event == BusinessCardEvent.OFFER_INVITATION_ACCEPTED || event == BusinessCardEvent.OFFER_INVITATION_REJECTED) { "offer event invalid: ${event.wireValue}" }
        val immutableSnapshot = withEventType(snapshot, event)
        val offerId = immutableSnapshot.optInt("offer_id", 0)
        val actionParams = JSONObject().apply { if (offerId > 0) put("offer_id", offerId) }
        return envelope(
            cardType = BusinessCardType.OFFER,
            title = "录用邀约",
            subtitle = immutableSnapshot.firstNonBlank("message").orEmpty(),
            image = immutableSnapshot.firstNonBlank("company_logo", "image").orEmpty(),
            status = when (event) {
                BusinessCardEvent.OFFER_INVITATION_ACCEPTED -> BusinessCardBusinessState.ACCEPTED.wireValue
                BusinessCardEvent.OFFER_INVITATION_REJECTED -> BusinessCardBusinessState.REJECTED.wireValue
                else -> BusinessCardBusinessState.PENDING.wireValue
            },
            snapshot = immutableSnapshot,
            actionType = if (offerId > 0) "open_offer_detail" else "none",
            actionParams = actionParams,
        )
    }

    /**
     * NOTICE and WEB are outside every validation set, so these cards pass envelope with only the
     * legacy-key check. The caller's actionType and actionParams are used as given.
     */
    fun notice(snapshot: JSONObject, actionType: String = "none", actionParams: JSONObject = JSONObject()): BusinessCardEnvelope =
        genericCard(BusinessCardType.NOTICE, snapshot, "系统消息", actionType, actionParams)

    fun web(snapshot: JSONObject, actionType: String = "none", actionParams: JSONObject = JSONObject()): BusinessCardEnvelope =
        genericCard(BusinessCardType.WEB, snapshot, "消息", actionType, actionParams)

    /**
     * Title resolution: "title", then "message", then the fixed fallback passed by the caller. For
     * example, a snapshot with only message "Hi" gets title "Hi".
     */
    private fun genericCard(
        cardType: BusinessCardType,
        source: JSONObject,
        fallbackTitle: String,
        actionType: String,
        actionParams: JSONObject,
    ): BusinessCardEnvelope {
        val snapshot = JSONObject(source.toString())
        return envelope(
            cardType = cardType,
            title = snapshot.firstNonBlank("title", "message") ?: fallbackTitle,
            subtitle = snapshot.firstNonBlank("description").orEmpty(),
            image = snapshot.firstNonBlank("image", "icon_url").orEmpty(),
            tags = snapshot.stringList("tags"),
            status = snapshot.firstNonBlank("status").orEmpty(),
            snapshot = snapshot,
            actionType = actionType,
            actionParams = actionParams,
        )
    }

    /**
     * Public entry point, so any card type, URGE included, can be built directly with the same
     * checks. The snapshot parameter is never mutated. Checks run in order: legacy keys,
     * event_type, interview rules, then urge rules, and the first failure throws.
     */
    fun envelope(
        cardType: BusinessCardType,
        title: String,
        subtitle: String = "",
        image: String = "",
        tags: List<String> = emptyList(),
        status: String = "",
        snapshot: JSONObject,
        actionType: String = "none",
        actionParams: JSONObject = JSONObject(),
    ): BusinessCardEnvelope {
        val immutableSnapshot = validatedSnapshot(snapshot)
        // The blank check comes first so a missing event_type gets its own message before fromWire
        // is tried.
        if (cardType in eventTypeRequiredTypes) {
            val eventName = immutableSnapshot.optString("event_type")
            require(eventName.isNotBlank()) {
                "BusinessMessageCard ${cardType.wireValue} requires snapshot.event_type"
            }
            val event = BusinessCardEvent.fromWire(eventName)
            require(event != null) {
                "BusinessMessageCard ${cardType.wireValue} has unknown event_type=${immutableSnapshot.optString("event_type")}"
            }
            // Since event is non-null here, membership is checked against the whitelist. A type
            // absent from the map would reject all events.
            require(event in allowedEventsByType[cardType].orEmpty()) {
                "BusinessMessageCard ${cardType.wireValue} rejects event_type=${event.wireValue}"
            }
        }
        // The interview_id must be positive, and the action must point at that same id. For
        // example, snapshot id 7 with actionParams id 8 fails, as does an invitation card whose
        // action is "none".
        if (cardType in interviewCardTypes) {
            val interviewId = immutableSnapshot.optInt("interview_id", 0)
            require(interviewId > 0) { "BusinessMessageCard ${cardType.wireValue} requires a positive interview_id" }
            // Any top-level deprecated key fails, including "type", "title" and "icon_url".
            val deprecatedKey = immutableSnapshot.keys().asSequence().firstOrNull() { it in deprecatedInterviewSnapshotKeys }
            require(deprecatedKey == null) { "BusinessMessageCard ${cardType.wireValue} contains deprecated snapshot field: $deprecatedKey" }
            require(actionType == (if (cardType == BusinessCardType.INTERVIEW_FEEDBACK) "submit_interview_feedback" else "open_interview_detail") && actionParams.optInt("interview_id", 0) == interviewId) {
                "BusinessMessageCard ${cardType.wireValue} action does not match interview_id"
            }
        }
        // Urge cards must use the string urge_type codes "0" to "4", and the status must equal the
        // mapped word. For example, urge_type "2" requires status "delivered" and action "none".
        if (cardType == BusinessCardType.URGE) {
            // "type" and "status" are both deprecated snapshot keys here, so the status is taken
            // from the status argument, not from the snapshot.
            val deprecatedKey = immutableSnapshot.keys().asSequence().firstOrNull { it in deprecatedUrgeSnapshotKeys }
            require(deprecatedKey == null) { "BusinessMessageCard urge_card contains deprecated snapshot field: $deprecatedKey" }
            val urgeType = immutableSnapshot.optString("urge_type")
            val expectedStatus = urgeStatuses[urgeType]
            require(expectedStatus != null) { "BusinessMessageCard urge_card requires snapshot.urge_type in 0..4" }
            // Only an actionable urge ("0") may carry the urge_peer action.
            require(status == expectedStatus && actionType == if (urgeType == "0") "urge_peer" else "none") { "BusinessMessageCard urge_card status or action does not match urge_type" }
        }

        // The validated copy, not the caller's snapshot, is stored in the envelope, so later
        // changes to the input do not reach the card.
        return BusinessCardEnvelope(
            cardType,
            1,
            title,
            subtitle,
            image,
            tags,
            status,
            immutableSnapshot,
            BusinessCardActionEnvelope(actionType, actionParams),
            "",
        )
    }

    /**
     * Copies before writing, so the caller's object is left unchanged and any existing event_type
     * is overwritten.
     */
    private fun withEventType(source: JSONObject, event: BusinessCardEvent): JSONObject =
        JSONObject(source.toString()).apply { put("event_type", event.wireValue) }

    /**
     * Returns a fresh copy on success. Because every builder path reaches this through envelope,
     * even job, which passes the caller's object, ends up storing a copy.
     */
    private fun validatedSnapshot(source: JSONObject): JSONObject {
        val snapshot = JSONObject(source.toString())
        val legacyKey = snapshot.keys().asSequence().firstOrNull { it in forbiddenSnapshotKeys }
        require(legacyKey == null) { "BusinessMessageCard snapshot contains legacy key: $legacyKey" }
        return snapshot
    }

    /**
     * Card types whose snapshot must carry an event_type listed in allowedEventsByType. JOB,
     * NOTICE, WEB and URGE are not in this set.
     */
    private val eventTypeRequiredTypes = setOf(
        BusinessCardType.CONTACT_REQUEST,
        BusinessCardType.CONTACT_RESULT,
        BusinessCardType.FILE_RESUME,
        BusinessCardType.INTERVIEW_INVITATION,
        BusinessCardType.INTERVIEW_REPLY,
        BusinessCardType.INTERVIEW_FEEDBACK,
        BusinessCardType.INTERVIEW_STATUS,
        BusinessCardType.OFFER,
    )

    /**
     * Card types that require a positive interview_id, reject the deprecated interview keys, and
     * need an interview action whose params carry the same id.
     */
    private val interviewCardTypes = setOf(
        BusinessCardType.INTERVIEW_INVITATION,
        BusinessCardType.INTERVIEW_REPLY,
        BusinessCardType.INTERVIEW_FEEDBACK,
        BusinessCardType.INTERVIEW_STATUS,
    )

    private val deprecatedInterviewSnapshotKeys = setOf(
        "type", "candidate_reply", "candidate_reply_text", "topTitle", "top_title",
        "title", "buttonTitle", "button_title", "button", "result_text", "type_text",
        "interview_type_text", "interview_mode_text", "icon_url",
    )

    /**
     * Top-level keys that make an urge card fail validation in envelope.
     */
    private val deprecatedUrgeSnapshotKeys = setOf("type", "status", "button_title", "button", "button_text")

    /**
     * Maps each urge_type code to the only status allowed with it. A code outside these five keys
     * has no entry, and envelope throws.
     */
    private val urgeStatuses = mapOf("0" to "actionable", "1" to "processing", "2" to "delivered", "3" to "failed", "4" to "received")
}
