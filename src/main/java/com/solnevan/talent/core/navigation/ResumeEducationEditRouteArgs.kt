package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Route arguments for the resume education edit screen.
 * [educationId] defaults to -1 when no education entry is given.
 */
@Serializable
data class ResumeEducationEditRouteArgs(
    @SerialName("edu_id")
    val educationId: Int = -1,
    val snapshot: ResumeEducationRouteSnapshot? = null,
)
