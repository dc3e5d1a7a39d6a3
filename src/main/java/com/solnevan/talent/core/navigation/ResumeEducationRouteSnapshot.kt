/*
 * Carries one education entry as a kotlinx serialization value, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the input decodes to null
 * instead of failing.
 */
@Serializable
data class ResumeEducationRouteSnapshot(
    val id: Int? = null,
    @SerialName("school_name") val schoolName: String? = null,
    @SerialName("school_logo") val schoolLogo: String? = null,
    @SerialName("education_id") val educationId: Int? = null,
    @SerialName("education_cn") val educationCn: String? = null,
    val major: String? = null,
    @SerialName("start_date") val startDate: Long? = null,
    @SerialName("end_date") val endDate: Long? = null,
    @SerialName("is_current") val isCurrent: Int? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
)
