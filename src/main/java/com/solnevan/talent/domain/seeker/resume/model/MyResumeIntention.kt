/*
 * Holds one job intention on a resume as it comes from JSON: job type, category and industry
 * names, several city lists and a salary range. Every property is nullable and defaults to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyResumeIntention(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "job_type_cn") val jobTypeCn: String? = null,
    @Json(name = "job_category_names") val jobCategoryNames: String? = null,
    @Json(name = "industry_names") val industryNames: String? = null,
    @Json(name = "primary_city_name") val primaryCityName: String? = null,
    @Json(name = "city_names") val cityNames: String? = null,
    @Json(name = "interested_city_names") val interestedCityNames: String? = null,
    @Json(name = "display_city_names") val displayCityNames: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null
)
