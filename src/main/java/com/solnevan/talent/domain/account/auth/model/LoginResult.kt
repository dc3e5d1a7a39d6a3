/*
 * Holds the fields of a login response and maps snake_case JSON keys to properties.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a missing key takes it. guideCode defaults to -1 and the others
 * to zero or an empty string.
 */
@JsonClass(generateAdapter = true)
data class LoginResult(
    @Json(name = "token") val token: String = "",
    @Json(name = "refresh_token") val refreshToken: String = "",
    @Json(name = "user_type") val userType: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "role_id") val roleId: Int = 0,
    @Json(name = "role_type") val roleType: String = "",
    @Json(name = "entity_id") val entityId: Int = 0,
    @Json(name = "guide_code") val guideCode: Int = -1,
    @Json(name = "wechat_redis_key") val wechatRedisKey: String = "",
)
