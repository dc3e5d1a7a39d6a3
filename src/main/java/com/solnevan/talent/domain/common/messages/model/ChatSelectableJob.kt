/*
 * Holds one job option from chat JSON, mapping snake_case keys through @Json; its declared
 * defaults fill in any keys that are absent when ChatSelectableJobJsonAdapter reads it.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSelectableJob(
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "job_name") val jobName: String = "",
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "salary_text") val salaryText: String? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "status_text") val statusText: String? = null
)
