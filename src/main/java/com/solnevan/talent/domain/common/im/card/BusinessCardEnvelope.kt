/*
 * Holds one decoded business card from a chat message and derives display text and ids from its
 * fields. The id getters read the action params first. They fall back to the snapshot when a param
 * is missing or not positive. The label and summary texts also depend on the event extension,
 * which parses the snapshot's "event_type". toJsonObject rebuilds the wire object from the stored
 * fields, and it does not write sourceObjectName or isLegacy.
 */
package com.solnevan.talent.domain.common.im.card

import org.json.JSONArray
import org.json.JSONObject

data class BusinessCardEnvelope(
    val cardType: BusinessCardType,
    val schemaVersion: Int,
    val title: String,
    val subtitle: String,
    val image: String,
    val tags: List<String>,
    val status: String,
    val snapshot: JSONObject,
    val actionEnvelope: BusinessCardActionEnvelope,
    val sourceObjectName: String,
    val isLegacy: Boolean = false,
) {
    val kind: BusinessCardKind get() = cardType.kind
    val iconUrl: String get() = image
    val body: String
        get() =
            subtitle.ifBlank {
                snapshot.optString("message").ifBlank { snapshot.optString("description") }
            }
    /**
     * The two sources use different keys: a params contact_application_id of 0 or absent makes
     * takeIf return null, so the snapshot's apply_id is used instead; when both are absent the
     * result is 0.
     */
    val contactApplyId: Int
        get() = actionEnvelope.params.optInt("contact_application_id", 0).takeIf { it > 0 }
            ?: snapshot.optInt("apply_id", 0)
    val interviewId: Int
        get() = actionEnvelope.params.optInt("interview_id", 0).takeIf { it > 0 }
            ?: snapshot.optInt("interview_id", 0)
    val offerId: Int
        get() = actionEnvelope.params.optInt("offer_id", 0).takeIf { it > 0 }
            ?: snapshot.optInt("offer_id", 0)
    val fileResumeLogId: Int
        get() = actionEnvelope.params.optInt("log_id", 0).takeIf { it > 0 }
            ?: snapshot.optInt("log_id", 0)

    // 2 = WeChat, 1 = mobile; the action's exchange type wins over the snapshot.
    val contactType: Int
        get() = when (actionEnvelope.params.optString("exchange_type")) {
            "wechat" -> 2
            "mobile" -> 1
            else -> snapshot.optInt("type", 1)
        }
    /**
     * An unknown action type gives an empty label; the show_contact_value case reads the snapshot
     * type directly and ignores the exchange_type param that contactType prefers.
     */
    val actionLabel: String
        get() = when (actionEnvelope.type) {
            "open_job_detail" -> "查看职位"
            "open_resume_detail" -> "查看简历"
            "open_company_detail" -> "查看公司"
            "open_interview_detail" ->
                if (event == BusinessCardEvent.INTERVIEW_RESULT_SENT) "查看面试结果" else "查看详情"
            "urge_peer" -> "催一催"
            "show_contact_value" ->
                if (snapshot.optInt("type", 1) == 2) "复制微信号" else "拨打电话"
            "submit_interview_feedback" -> "去评价"
            "open_file_resume" ->
                if (event == BusinessCardEvent.FILE_RESUME_REQUESTED) "查看请求" else "点击预览附件简历"
            "manage_contact_exchange" -> "接受"
            "open_offer_detail" -> "查看详情"
            "open_web" -> "查看详情"
            else -> ""
        }
    /**
     * Builds the preview text for the card; because this when has no else, it must cover every
     * kind, so a new kind needs a branch here. The URGE and file-resume cases leave out the title.
     */
    val summary: String
        get() = when (kind) {
            BusinessCardKind.JOB -> "[职位] $title"
            BusinessCardKind.RESUME -> "[简历] $title"
            BusinessCardKind.CONTACT -> "[联系方式] $title"
            BusinessCardKind.CONTACT_APPLY -> "[交换联系方式] $title"
            BusinessCardKind.INTERVIEW -> "[面试] $title"
            // A null or unlisted event falls through to the plain file-resume tag.
            BusinessCardKind.FILE_RESUME -> when (event) {
                BusinessCardEvent.FILE_RESUME_REQUESTED -> "[索要附件简历]"
                BusinessCardEvent.FILE_RESUME_SHARED -> "[查看附件简历]"
                BusinessCardEvent.FILE_RESUME_REJECTED -> "[暂不分享附件简历]"
                else -> "[附件简历]"
            }
            BusinessCardKind.COMPANY -> "[公司] $title"
            BusinessCardKind.NOTICE -> title
            BusinessCardKind.OFFER -> "[通知] $title"
            BusinessCardKind.URGE -> "[催一催]"
            BusinessCardKind.GENERIC -> title
        }

    /**
     * Writes only the wire fields, with action nested as a type plus params.
     */
    fun toJsonObject(): JSONObject =
        JSONObject()
            .put("card_type", cardType.wireValue)
            .put("schema_version", schemaVersion)
            .put("title", title)
            .put("subtitle", subtitle)
            .put("image", image)
            .put("tags", JSONArray(tags))
            .put("status", status)
            .put("snapshot", snapshot)
            .put(
                "action",
                JSONObject()
                    .put("type", actionEnvelope.type)
                    .put("params", actionEnvelope.params),
            )
}
