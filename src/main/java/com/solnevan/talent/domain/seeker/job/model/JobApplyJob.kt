/*
 * Holds a job's id and name with its company's id and name, each falling back to 0 or an empty
 * string when its JSON key is missing.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobApplyJob(
    @Json(name = "job_id")       val jobId: Int = 0,
    @Json(name = "job_name")     val jobName: String = "",
    @Json(name = "company_id")   val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
)
