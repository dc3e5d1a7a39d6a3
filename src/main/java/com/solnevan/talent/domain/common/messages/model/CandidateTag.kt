/*
 * Holds one tag record mapped from snake_case JSON keys; every field has a default, so any key may
 * be missing, and tagType and status default to 1 rather than 0.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CandidateTag(
  @Json(name = "id")
  public val id: Int = 0,
  @Json(name = "company_id")
  public val companyId: Int = 0,
  @Json(name = "tag_name")
  public val tagName: String = "",
  @Json(name = "tag_type")
  public val tagType: Int = 1,
  @Json(name = "use_count")
  public val useCount: Int = 0,
  @Json(name = "status")
  public val status: Int = 1,
)
