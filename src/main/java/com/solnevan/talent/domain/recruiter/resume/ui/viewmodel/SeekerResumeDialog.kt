/*
 * Carries the texts and follow-up data for one dialog shown on the resume screen.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

/**
 * Only type, title, message and confirmText have no defaults; every other field starts as "取消",
 * empty, zero or null.
 */
data class SeekerResumeDialog(
    val type: SeekerResumeDialogType,
    val title: String,
    val message: String,
    val confirmText: String,
    val dismissText: String = "取消",
    val action: String = "",
    val pendingAction: SeekerResumePendingAction? = null,
    val phoneNumber: String = "",
    val conversationId: Int = 0,
    val confirmationReason: String = "",
    val rightsResolution: RecruiterRightsResolution? = null
)
