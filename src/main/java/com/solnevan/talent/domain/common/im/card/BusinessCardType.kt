/*
 * Maps each card type to its wire string and a coarser kind; fromWire converts incoming strings
 * back to types.
 */
package com.solnevan.talent.domain.common.im.card

/**
 * Several types share a kind: both resume cards map to RESUME, the four interview cards to
 * INTERVIEW, NOTICE and INTERESTED to NOTICE, and WEB and GENERIC to GENERIC.
 */
enum class BusinessCardType(
    val wireValue: String,
    val kind: BusinessCardKind
) {
    JOB("job_card", BusinessCardKind.JOB),
    RESUME("resume_card", BusinessCardKind.RESUME),
    RECOMMEND_RESUME("recommend_resume_card", BusinessCardKind.RESUME),
    CONTACT_REQUEST("contact_request_card", BusinessCardKind.CONTACT_APPLY),
    CONTACT_RESULT("contact_result_card", BusinessCardKind.CONTACT),
    FILE_RESUME("file_resume_card", BusinessCardKind.FILE_RESUME),
    INTERVIEW_INVITATION("interview_invitation_card", BusinessCardKind.INTERVIEW),
    INTERVIEW_REPLY("interview_reply_card", BusinessCardKind.INTERVIEW),
    INTERVIEW_FEEDBACK("interview_feedback_card", BusinessCardKind.INTERVIEW),
    INTERVIEW_STATUS("interview_status_card", BusinessCardKind.INTERVIEW),
    OFFER("offer_card", BusinessCardKind.OFFER),
    COMPANY("company_card", BusinessCardKind.COMPANY),
    URGE("urge_card", BusinessCardKind.URGE),
    NOTICE("notice_card", BusinessCardKind.NOTICE),
    INTERESTED("interested_card", BusinessCardKind.NOTICE),
    WEB("web_card", BusinessCardKind.GENERIC),
    GENERIC("generic_card", BusinessCardKind.GENERIC);

    companion object {
        /**
         * This is an exact, case-sensitive match over the entries; unknown or differently cased
         * values return null.
         */
        fun fromWire(value: String): BusinessCardType? {
            return entries.firstOrNull { it.wireValue == value }
        }
    }
}
