/*
 * Groups a resume's id, owner, name, photo, info and gender; every field defaults to null.
 */
package com.solnevan.talent.domain.common.messages.model

data class ChatSettingsResumeSummary(
    val resumeId: Int? = null,
    val userId: Int? = null,
    val fullName: String? = null,
    val photoImage: String? = null,
    val info: String? = null,
    val gender: String? = null,
)
