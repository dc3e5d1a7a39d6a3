/*
 * Holds resume privacy settings read from JSON. Each flag is a nullable Int that stays null when
 * its key is absent.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumePrivacy(
  @Json(name = "hide_mobile") val hideMobile: Int? = null,
  @Json(name = "hide_realname") val hideRealname: Int? = null,
  @Json(name = "open_status") val openStatus: Int? = null,
)
