/*
 * Lists the four kinds of dialog the resume screen can show.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

enum class SeekerResumeDialogType {
    CONTACT_CONFIRM,
    PHONE_CALL_CONFIRM,
    CHAT_CONFIRMATION,
    ACTION_REQUIRED
}
