/*
 * Holds recruiter and company details, an optional JobItem and a viewedAt time, read from
 * snake_case JSON keys; every property has a default, so a missing key falls back to it.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeViewerItem(
  @Json(name = "recruiter_user_id") val recruiterUserId: Int = 0,
  @Json(name = "recruiter_name") val recruiterName: String = "",
  @Json(name = "recruiter_avatar") val recruiterAvatar: String? = null,
  @Json(name = "recruiter_job_title") val recruiterJobTitle: String = "",
  @Json(name = "company_id") val companyId: Int = 0,
  @Json(name = "company_name") val companyName: String = "",
  @Json(name = "company_logo") val companyLogo: String? = null,
  @Json(name = "representative_job") val representativeJob: JobItem? = null,
  @Json(name = "viewed_at") val viewedAt: Long = 0,
) {
  /**
   * Derived from viewedAt on each access; it is not a constructor property, so it is left out of
   * JSON and equality.
   */
  val timeText: String get() = formatInteractionTime(viewedAt)
}
