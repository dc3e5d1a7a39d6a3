/*
 * Collects the string identifiers of semantic actions as compile-time constants, so callers can
 * compare or switch on an action type without repeating literals. The values are lowercase
 * snake_case. They cover opening detail and list screens, job, interview, resume and chat
 * operations, web and mini-program navigation, location sharing, phone calls, invitations and
 * copying chat input.
 */
package com.solnevan.talent.domain.common.action

/**
 * Each const val is inlined where it is used, so changing a value takes effect only after every
 * user is recompiled.
 */
object SemanticActionTypes {
  const val OPEN_JOB_DETAIL: String = "open_job_detail"

  const val OPEN_COMPANY_DETAIL: String = "open_company_detail"

  const val OPEN_INTERVIEW_DETAIL: String = "open_interview_detail"

  const val OPEN_OFFER_DETAIL: String = "open_offer_detail"

  const val OPEN_CHAT_DETAIL: String = "open_chat_detail"

  const val APPLY_JOB: String = "apply_job"

  const val CREATE_INTERVIEW: String = "create_interview"

  const val START_IM_CALL: String = "start_im_call"

  const val REQUEST_CONTACT_EXCHANGE: String = "request_contact_exchange"

  const val OPEN_WEB: String = "open_web"

  const val OPEN_MINI_PROGRAM: String = "open_mini_program"

  const val OPEN_RESUME_HOME: String = "open_resume_home"

  const val PUBLISH_RESUME: String = "publish_resume"

  const val OPEN_RESUME_DETAIL: String = "open_resume_detail"

  const val OPEN_PENDING_INTERVIEW_LIST: String = "open_pending_interview_list"

  const val OPEN_BLOCKED_COMPANY_LIST: String = "open_blocked_company_list"

  const val SEND_JOB_LOCATION: String = "send_job_location"

  const val SEND_CUSTOM_LOCATION: String = "send_custom_location"

  const val CALL_PEER_PHONE: String = "call_peer_phone"

  const val SHOW_INTERVIEW_INVITATION: String = "show_interview_invitation"

  const val SHOW_OFFER_INVITATION: String = "show_offer_invitation"

  const val START_SEEKER_CHAT: String = "start_seeker_chat"

  const val COPY_CHAT_INPUT: String = "copy_chat_input"
}
