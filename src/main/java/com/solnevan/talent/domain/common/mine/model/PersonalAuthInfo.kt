/*
 * Holds verification fields under snake_case JSON names, with no JsonClass annotation; each field
 * defaults to zero or an empty string.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json

data class PersonalAuthInfo(
  @Json(name = "is_verified") val isVerified: Int = 0,
  @Json(name = "is_audit") val isAudit: String = "",
  @Json(name = "real_name") val realName: String = "",
  @Json(name = "real_name_cn") val realNameCn: String = "",
  @Json(name = "show_by_gender") val showByGender: String = "",
)
