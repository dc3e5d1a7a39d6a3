/*
 * Holds a company's interest record read from snake_case JSON keys; timeText is derived from
 * interestedAt on every read and is neither stored nor serialized.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterestedCompanyItem(
  @Json(name = "company_id") val companyId: Int = 0,
  @Json(name = "company_name") val companyName: String = "",
  @Json(name = "company_logo") val companyLogo: String? = null,
  @Json(name = "interested_at") val interestedAt: Long = 0,
) {
  val timeText: String get() = formatInteractionTime(interestedAt)
}
