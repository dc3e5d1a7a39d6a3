/*
 * Holds job type, job categories, industries, cities, a salary range and ordering as one
 * kotlinx.serialization type whose snake_case wire keys map to camelCase properties through
 * @SerialName. Every property defaults to null, so a payload missing any key still decodes.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Category, industry and city IDs and names are each kept as one String rather than a list, and
 * isPrimary is an Int, not a Boolean.
 */
@Serializable
data class ResumeIntentionRouteSnapshot(
    val id: Int? = null,
    @SerialName("job_type") val jobType: Int? = null,
    @SerialName("job_category_ids") val jobCategoryIds: String? = null,
    @SerialName("job_category_names") val jobCategoryNames: String? = null,
    @SerialName("industry_ids") val industryIds: String? = null,
    @SerialName("industry_names") val industryNames: String? = null,
    @SerialName("primary_city_id") val primaryCityId: Int? = null,
    @SerialName("primary_city_name") val primaryCityName: String? = null,
    @SerialName("city_ids") val cityIds: String? = null,
    @SerialName("city_names") val cityNames: String? = null,
    @SerialName("salary_min") val salaryMin: Int? = null,
    @SerialName("salary_max") val salaryMax: Int? = null,
    @SerialName("salary_unit") val salaryUnit: String? = null,
    @SerialName("is_primary") val isPrimary: Int? = null,
    @SerialName("sort_order") val sortOrder: Int? = null
)
