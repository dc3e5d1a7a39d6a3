/*
 * Pairs a resume id with a visibility value, both defaulting to 0.
 */
package com.solnevan.talent.domain.seeker.privacy.model

data class ResumePrivacySnapshot(
    val resumeId: Int = 0,
    val visibility: Int = 0
)
