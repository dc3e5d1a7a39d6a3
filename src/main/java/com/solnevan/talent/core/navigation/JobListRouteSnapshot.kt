/*
 * Holds one job listing's fields as a kotlinx.serialization data class, mapping each snake_case
 * JSON key onto a camelCase property.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds even when keys are absent. A missing key
 * yields null, except jobName, which becomes an empty string, and welfareTags, which becomes an
 * empty non-null list.
 */
@Serializable
data class JobListRouteSnapshot(
    @SerialName("job_name")
    val jobName: String? = "",
    @SerialName("salary_min")
    val salaryMin: Int? = null,
    @SerialName("salary_max")
    val salaryMax: Int? = null,
    @SerialName("salary_unit")
    val salaryUnit: String? = null,
    @SerialName("is_negotiable")
    val isNegotiable: Int? = null,
    @SerialName("city_name")
    val cityName: String? = null,
    @SerialName("district_name")
    val districtName: String? = null,
    @SerialName("company_id")
    val companyId: Int? = null,
    @SerialName("company_name")
    val companyName: String? = null,
    @SerialName("company_logo")
    val companyLogo: String? = null,
    @SerialName("education_cn")
    val educationCn: String? = null,
    @SerialName("work_years_cn")
    val workYearsCn: String? = null,
    @SerialName("welfare_tags")
    val welfareTags: List<String> = emptyList(),
    @SerialName("scale_cn")
    val scaleCn: String? = null,
    @SerialName("contact_avatar")
    val contactAvatar: String? = null,
    @SerialName("contact_name")
    val contactName: String? = null,
    @SerialName("job_title")
    val jobTitle: String? = null,
)
