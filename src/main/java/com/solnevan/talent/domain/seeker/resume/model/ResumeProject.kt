/*
 * One project entry on a resume, mapped from snake_case JSON keys. Every field is nullable and
 * defaults to null, so a missing key simply leaves its property null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeProject(
  @Json(name = "id") val id: Int? = null,
  @Json(name = "project_name") val projectName: String? = null,
  @Json(name = "project_role") val projectRole: String? = null,
  @Json(name = "description") val description: String? = null,
  @Json(name = "start_date") val startDate: Long? = null,
  @Json(name = "end_date") val endDate: Long? = null,
  @Json(name = "sort_order") val sortOrder: Int? = null,
)
