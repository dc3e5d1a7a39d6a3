/*
 * Holds one resume training entry as a serializable value whose snake_case keys map to properties;
 * every field defaults to null, so missing keys still decode.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isCurrent is typed Int, not Boolean, so its encoded value must be numeric.
 */
@Serializable
data class ResumeTrainingRouteSnapshot(
    val id: Int? = null,
    @SerialName("training_organization") val trainingOrganization: String? = null,
    @SerialName("training_course") val trainingCourse: String? = null,
    val certificate: String? = null,
    val description: String? = null,
    @SerialName("start_date") val startDate: Long? = null,
    @SerialName("end_date") val endDate: Long? = null,
    @SerialName("is_current") val isCurrent: Int? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
)
