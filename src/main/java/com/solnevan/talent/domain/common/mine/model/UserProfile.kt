/*
 * Carries a user's profile under snake_case JSON keys. Every field is nullable and defaults to
 * null except the real-name flag, a non-null Int defaulting to 0, so the class can be built with
 * no arguments at all.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfile(
  @Json(name = "user_id") val userId: Int? = null,
  @Json(name = "real_name") val realName: String? = null,
  @Json(name = "nickname") val nickname: String? = null,
  @Json(name = "avatar") val avatar: String? = null,
  @Json(name = "mobile") val mobile: String? = null,
  @Json(name = "wechat_id") val wechatId: String? = null,
  @Json(name = "email") val email: String? = null,
  @Json(name = "gender") val gender: Int? = null,
  @Json(name = "is_real_name_authenticated") val isRealNameAuthenticated: Int = 0,
)
