/*
 * Lists the card event kinds, each paired with the string carried in a card snapshot's event_type,
 * and maps such strings back to a kind.
 */
package com.solnevan.talent.domain.common.im.card

enum class BusinessCardEvent(val wireValue: String) {
    CONTACT_EXCHANGE_REQUESTED("contact_exchange_requested"),
    CONTACT_EXCHANGE_COMPLETED("contact_exchange_completed"),
    FILE_RESUME_REQUESTED("file_resume_requested"),
    FILE_RESUME_SHARED("file_resume_shared"),
    FILE_RESUME_REJECTED("file_resume_rejected"),
    INTERVIEW_INVITATION_SENT("interview_invitation_sent"),
    INTERVIEW_APPLICATION_SENT("interview_application_sent"),
    INTERVIEW_INVITATION_ACCEPTED("interview_invitation_accepted"),
    INTERVIEW_INVITATION_REJECTED("interview_invitation_rejected"),
    INTERVIEW_FEEDBACK_REQUESTED("interview_feedback_requested"),
    INTERVIEW_RESULT_SENT("interview_result_sent"),
    INTERVIEW_CANCELLED("interview_cancelled"),
    INTERVIEW_RESCHEDULED("interview_rescheduled"),
    INTERVIEW_STATUS_UPDATED("interview_status_updated"),
    OFFER_INVITATION_SENT("offer_invitation_sent"),
    OFFER_INVITATION_ACCEPTED("offer_invitation_accepted"),
    OFFER_INVITATION_REJECTED("offer_invitation_rejected"),
    ;

    companion object {
        /**
         * Scans the entries one by one and needs an exact, case-sensitive match; a blank or
         * unknown string returns null, which summary and actionLabel handle through their fallback
         * branches.
         */
        fun fromWire(value: String): BusinessCardEvent? = entries.firstOrNull { it.wireValue == value }
    }
}
