/*
 * Pairs a prompt message with the jobs a user may choose from.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ChatSelectableJob

data class SeekerResumeJobSelection(
    val message: String,
    val jobs: List<ChatSelectableJob>
)
