/*
 * Describes a record of eleven fields bound to snake_case JSON keys by @Json, with adapter
 * generation requested. A key missing from input leaves the default, which is 0, 0L or an empty
 * string, except messageSent, which defaults to 1.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InterviewCreateResult(
  @Json(name = "interview_id") val interviewId: Int = 0,
  @Json(name = "application_id") val applicationId: Int = 0,
  @Json(name = "job_id") val jobId: Int = 0,
  @Json(name = "job_name") val jobName: String = "",
  @Json(name = "company_id") val companyId: Int = 0,
  @Json(name = "company_name") val companyName: String = "",
  @Json(name = "interview_time") val interviewTime: Long = 0L,
  @Json(name = "interview_time_text") val interviewTimeText: String = "",
  @Json(name = "interview_address") val interviewAddress: String = "",
  @Json(name = "remark") val remark: String = "",
  @Json(name = "message_sent") val messageSent: Int = 1,
)
