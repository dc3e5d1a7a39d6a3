/*
 * Turns raw IM payloads into BusinessCardEnvelope values and derives a tap action from them.
 * from() gates on the single object name and a card_type key, runs parseEnvelope in strict mode,
 * and otherwise returns a fixed unsupported or malformed envelope, so it never returns null.
 * parseEnvelope checks the outer keys, schema version, snapshot and action shape, then passes the
 * built envelope to hasValidTypeProtocol. Those per-type rules also guard the interview and urge
 * branches of action(). All shared state is immutable lookup sets and maps.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.stringList
import com.solnevan.talent.core.im.toJsonObjectOrNull
import org.json.JSONObject

internal object BusinessCardRegistry {
    /**
     * Any other schema_version, including a missing one that optInt reads as 0, makes
     * parseEnvelope return null.
     */
    const val SCHEMA_VERSION = 1
    private const val DIRECT_OBJECT_NAME = "App:BusinessCard"

    /**
     * Every envelope must carry all of these outer keys; non-strict parsing demands exactly this
     * set.
     */
    private val wireKeys = setOf(
        "card_type",
        "schema_version",
        "title",
        "subtitle",
        "image",
        "tags",
        "status",
        "snapshot",
        "action",
    )

    /**
     * Rejected in the snapshot in both parse modes, so a snapshot cannot repeat envelope-level or
     * raw message fields.
     */
    private val forbiddenSnapshotKeys = setOf(
        "content",
        "extra",
        "extra2",
        "action",
        "jump_type",
        "msg_type",
        "card_type",
        "schema_version",
        "snapshot",
    )

    /**
     * Extra outer keys that still fail strict parsing; any other unknown outer key is tolerated
     * there.
     */
    private val forbiddenOuterKeys = setOf(
        "content",
        "extra",
        "extra2",
        "jump_type",
        "msg_type",
    )

    fun getObjectNames(): Set<String> = setOf(DIRECT_OBJECT_NAME)

    /**
     * A wrong object name, non-object JSON or a missing card_type gives the unsupported envelope;
     * a payload that then fails strict parsing gives the malformed one.
     */
    fun from(raw: String, objectName: String): BusinessCardEnvelope {
        if (objectName != DIRECT_OBJECT_NAME) return unsupportedEnvelope(objectName)
        val json = raw.toJsonObjectOrNull() ?: return unsupportedEnvelope(objectName)
        if (!json.has("card_type")) return unsupportedEnvelope(objectName)
        return parseEnvelope(json, objectName, strictReceive = true) ?: malformedEnvelope(json, objectName)
    }

    fun summary(raw: String, objectName: String): String =
        from(raw, objectName).summary

    /**
     * Uses non-strict parsing, so any key beyond the wire keys returns false even where from()
     * would accept the payload.
     */
    fun isWireEnvelope(raw: String): Boolean {
        val json = raw.toJsonObjectOrNull() ?: return false
        return parseEnvelope(json, objectName = "", strictReceive = false) != null
    }

    fun action(raw: String, objectName: String): ImCardAction? =
        action(from(raw, objectName))

    /**
     * Returns null when the type is unknown, is "none" as on the fallback envelopes, or lacks a
     * required id or value; most ids come from params first, then the snapshot.
     */
    fun action(card: BusinessCardEnvelope): ImCardAction? {
        val params = card.actionEnvelope.params
        val snapshot = card.snapshot
        // The interview branches re-run hasValidInterviewProtocol and read interview_id from
        // params only, so a non-interview card carrying open_interview_detail yields null;
        // urge_peer needs the urge protocol, which only urge_type "0" passes with that action.
        return when (card.actionEnvelope.type) {
            "open_resume_detail" ->
                positiveInt(params, snapshot, "resume_id")?.let(ImCardAction::OpenResume)

            "open_job_detail" ->
                positiveInt(params, snapshot, "job_id")?.let(ImCardAction::OpenJob)

            "open_company_detail" ->
                positiveInt(params, snapshot, "company_id")?.let { companyId ->
                    ImCardAction.OpenCompany(
                        companyId = companyId,
                        companyName = snapshot.firstNonBlank("company_name", "name", "title"),
                        companyLogo = snapshot.firstNonBlank("company_logo", "logo", "avatar"),
                    )
                }

            "open_interview_detail" ->
                hasValidInterviewProtocol(card)
                    .takeIf { it }
                    ?.let { params.optInt("interview_id").takeIf { value -> value > 0 } }
                    ?.let(ImCardAction::OpenInterview)

            "submit_interview_feedback" ->
                hasValidInterviewProtocol(card)
                    .takeIf { it }
                    ?.let { params.optInt("interview_id").takeIf { value -> value > 0 } }
                    ?.let(ImCardAction::OpenInterviewFeedback)

            "manage_contact_exchange" ->
                positiveInt(params, snapshot, "contact_application_id", "apply_id")
                    ?.let(ImCardAction::ContactApply)

            "open_offer_detail" ->
                positiveInt(params, snapshot, "offer_id")?.let(ImCardAction::OpenOffer)

            "show_contact_value" -> {
                // Without an exchange_type param, snapshot type 2 means wechat and anything else,
                // including a missing type read as 1, means mobile; any param other than "wechat"
                // also counts as mobile.
                val exchangeType = params.firstNonBlank("exchange_type")
                    ?: if (snapshot.optInt("type", 1) == 2) "wechat" else "mobile"
                // Example: params {} and snapshot {type: 2, weixin: "w1"} give wechat, value "w1"
                // and code 2.
                val value = params.firstNonBlank("value")
                    ?: snapshot.firstNonBlank(if (exchangeType == "wechat") "wechat" else "mobile",
                        if (exchangeType == "wechat") "weixin" else "phone",
                        "value",
                    )
                value?.let { ImCardAction.ContactValue(if (exchangeType == "wechat") 2 else 1, it) }
            }

            "urge_peer" -> hasValidUrgeProtocol(card)
                .takeIf { it }
                ?.let { ImCardAction.UrgePeer() }

            "open_file_resume" -> {
                // A positive log_id wins over any file URL; with neither, no action.
                val logId = positiveInt(params, snapshot, "log_id")
                val fileUrl = params.firstNonBlank("file_url")
                    ?: snapshot.firstNonBlank("file_url", "preview_pic_url", "url")
                when {
                    logId != null -> ImCardAction.OpenFileResume(logId)
                    fileUrl != null -> ImCardAction.OpenFileResumeUrl(fileUrl)
                    else -> null
                }
            }

            "open_web" -> params.firstNonBlank("url")?.let(ImCardAction::OpenWeb)
            else -> null
        }
    }

    // strictReceive tolerates extra outer keys (except forbidden ones) and copies the snapshot;
    // otherwise the outer keys must be exactly the wire keys.
    private fun parseEnvelope(
        outer: JSONObject,
        objectName: String,
        strictReceive: Boolean,
    ): BusinessCardEnvelope? {
        val keys = outer.keys().asSequence().toSet()
        if (strictReceive) {
            if (!keys.containsAll(wireKeys) || (keys - wireKeys).any { it in forbiddenOuterKeys }) return null
        } else {
            if (keys != wireKeys) return null
        }

        // An unknown card_type also rejects, which from() turns into the malformed envelope, not
        // the unsupported one.
        val cardType = BusinessCardType.fromWire(outer.optString("card_type")) ?: return null
        val schemaVersion = outer.optInt("schema_version")
        if (schemaVersion != SCHEMA_VERSION) return null
        if (wireKeys.any { !outer.has(it) }) return null

        // Both modes reject a snapshot that is missing, not an object, or holds a forbidden key;
        // strict mode rebuilds it from its text so the envelope does not share the instance inside
        // outer.
        val snapshot = if (strictReceive) {
            outer.optJSONObject("snapshot")
                ?.takeUnless { value -> value.keys().asSequence().any { it in forbiddenSnapshotKeys } }
                ?.let { value -> JSONObject(value.toString()) }
        } else {
            outer.optJSONObject("snapshot")
        } ?: return null
        if (!strictReceive && snapshot.keys().asSequence().any { it in forbiddenSnapshotKeys }) return null
        val action = outer.optJSONObject("action") ?: return null
        val actionType = action.optString("type").trim()
        // A missing or non-object params fails the cast and rejects the payload, as does a type
        // that is blank after trimming.
        val params = actionParams(action) ?: return null
        if (actionType.isBlank()) return null

        // The return inside also is a non-local return from parseEnvelope, as also is inline, so a
        // card failing its type protocol yields null.
        return BusinessCardEnvelope(
            cardType = cardType,
            schemaVersion = schemaVersion,
            title = outer.optString("title"),
            subtitle = outer.optString("subtitle"),
            image = outer.optString("image"),
            tags = outer.stringList("tags"),
            status = outer.optString("status"),
            snapshot = snapshot,
            actionEnvelope = BusinessCardActionEnvelope(actionType, params),
            sourceObjectName = objectName,
            false,
        ).also { envelope ->
            if (!hasValidTypeProtocol(envelope)) return null
        }
    }

    private fun actionParams(action: JSONObject): JSONObject? =
        action.opt("params") as? JSONObject

    /**
     * Keeps a recognised card type, otherwise GENERIC, and the sent schema_version; action "none"
     * makes action() return null.
     */
    private fun malformedEnvelope(outer: JSONObject, objectName: String): BusinessCardEnvelope =
        BusinessCardEnvelope(
            cardType = BusinessCardType.fromWire(outer.optString("card_type")) ?: BusinessCardType.GENERIC,
            schemaVersion = outer.optInt("schema_version"),
            title = "消息协议异常",
            subtitle = "该业务消息不符合当前协议",
            image = "",
            tags = emptyList(),
            status = "invalid",
            snapshot = JSONObject(),
            actionEnvelope = BusinessCardActionEnvelope("none", JSONObject()),
            sourceObjectName = objectName,
            false,
        )

    private fun unsupportedEnvelope(objectName: String): BusinessCardEnvelope =
        BusinessCardEnvelope(
            cardType = BusinessCardType.GENERIC,
            schemaVersion = 0,
            title = "暂不支持的业务消息",
            subtitle = "",
            image = "",
            tags = emptyList(),
            status = "unsupported",
            snapshot = JSONObject(),
            actionEnvelope = BusinessCardActionEnvelope("none", JSONObject()),
            sourceObjectName = objectName,
            false,
        )

    /**
     * If primary gives any non-null value, even 0 or below, the fallback is never consulted and
     * the result is null.
     */
    private fun positiveInt(primary: JSONObject, fallback: JSONObject, vararg keys: String): Int? =
        (primary.firstInt(*keys) ?: fallback.firstInt(*keys)).takeIf { it != null && it > 0 }

    /**
     * Any of these snapshot keys fails the interview protocol, whatever its value.
     */
    private val deprecatedInterviewSnapshotKeys = setOf(
        "type",
        "candidate_reply",
        "candidate_reply_text",
        "topTitle",
        "top_title",
        "title",
        "buttonTitle",
        "button_title",
        "button",
        "result_text",
        "type_text",
        "interview_type_text",
        "interview_mode_text",
        "icon_url",
    )
    /**
     * Any of these snapshot keys fails the urge protocol; the outer status is checked separately.
     */
    private val deprecatedUrgeSnapshotKeys = setOf(
        "type",
        "status",
        "button_title",
        "button",
        "button_text",
    )
    /**
     * Interview card types with their allowed events; these keys also decide which cards go
     * through the interview protocol.
     */
    private val interviewEvents = mapOf(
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
            BusinessCardEvent.INTERVIEW_STATUS_UPDATED,
            BusinessCardEvent.INTERVIEW_RESCHEDULED,
            BusinessCardEvent.INTERVIEW_CANCELLED,
            BusinessCardEvent.INTERVIEW_RESULT_SENT,
        ),
    )

    // urge_type -> status the card must carry
    private val urgeStatuses = mapOf(
        "0" to "actionable",
        "1" to "processing",
        "2" to "delivered",
        "3" to "failed",
        "4" to "received",
    )

    /**
     * Only file-resume, interview and urge types have extra rules; a file-resume card must carry
     * one of the three listed events, and other types pass.
     */
    private fun hasValidTypeProtocol(card: BusinessCardEnvelope): Boolean {
        if (card.cardType == BusinessCardType.FILE_RESUME) {
            return card.event in setOf(
                BusinessCardEvent.FILE_RESUME_REQUESTED,
                BusinessCardEvent.FILE_RESUME_SHARED,
                BusinessCardEvent.FILE_RESUME_REJECTED,
            )
        }
        if (card.cardType in interviewEvents) return hasValidInterviewProtocol(card)
        if (card.cardType == BusinessCardType.URGE) return hasValidUrgeProtocol(card)
        return true
    }

    /**
     * Example: INTERVIEW_FEEDBACK with event INTERVIEW_FEEDBACK_REQUESTED, snapshot and params
     * interview_id both 7 and action submit_interview_feedback passes; params interview_id 8 or
     * action open_interview_detail fails.
     */
    private fun hasValidInterviewProtocol(card: BusinessCardEnvelope): Boolean {
        if (card.snapshot.keys().asSequence().any { it in deprecatedInterviewSnapshotKeys }) return false
        if (card.cardType !in interviewEvents || card.event !in interviewEvents.getValue(card.cardType)) return false
        val interviewId = card.snapshot.optInt("interview_id")
        if (interviewId <= 0 || card.actionEnvelope.params.optInt("interview_id") != interviewId) return false
        val expectedType = if (card.cardType == BusinessCardType.INTERVIEW_FEEDBACK) {
            "submit_interview_feedback"
        } else {
            "open_interview_detail"
        }
        return card.actionEnvelope.type == expectedType
    }

    /**
     * urge_type must be "0" to "4" with the matching outer status, and only "0" may use urge_peer;
     * for example "2" needs status "delivered" and action "none".
     */
    private fun hasValidUrgeProtocol(card: BusinessCardEnvelope): Boolean {
        if (card.snapshot.keys().asSequence().any { it in deprecatedUrgeSnapshotKeys }) return false
        val urgeType = card.snapshot.optString("urge_type")
        val expectedStatus = urgeStatuses[urgeType] ?: return false
        val expectedAction = if (urgeType == "0") "urge_peer" else "none"
        return card.status == expectedStatus && card.actionEnvelope.type == expectedAction
    }
}
