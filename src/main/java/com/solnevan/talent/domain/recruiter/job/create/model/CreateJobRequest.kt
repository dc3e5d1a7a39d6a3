/*
 * Body of the create-job request, serialized with snake_case wire names that the @Json annotations
 * fix.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates this class's adapter, and renaming a Kotlin property leaves the JSON
 * field names unchanged.
 */
@JsonClass(generateAdapter = true)
data class CreateJobRequest(
    @Json(name = "job_type") val jobType: Int,
    @Json(name = "job_name") val jobName: String,
    @Json(name = "category_name") val categoryName: String,
    @Json(name = "salary_min") val salaryMin: Int,
    @Json(name = "salary_max") val salaryMax: Int,
    @Json(name = "work_years_id") val workYearsId: Int,
    @Json(name = "education_id") val educationId: Int,
    @Json(name = "city_name") val cityName: String,
    @Json(name = "recruit_num") val recruitNum: Int,
    @Json(name = "description") val description: String,
)
