/*
 * Carries the resume preview route argument, encoded under resume_id and defaulting to 0 when
 * absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResumePreviewRouteArgs(
    @SerialName("resume_id") val resumeId: Int = 0
)
