package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Login request body. Fields are flat; which optional fields are set depends on [loginType].
 */
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "login_type") val loginType: String,
    @Json(name = "app_id") val appId: String = "pethr",
    @Json(name = "mobile") val mobile: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "password") val password: String? = null,
    @Json(name = "wechat_code") val wechatCode: String? = null,
    @Json(name = "oneclick_token") val oneclickToken: String? = null,
    @Json(name = "wechat_redis_key") val wechatRedisKey: String? = null,
    @Json(name = "platform") val platform: String = "",
    @Json(name = "os") val os: String = "",
    @Json(name = "os_version") val osVersion: String = "",
    @Json(name = "device_brand") val deviceBrand: String = "",
    @Json(name = "device_model") val deviceModel: String = "",
    @Json(name = "app_version") val appVersion: String = "",
    @Json(name = "build_number") val buildNumber: String = "",
    @Json(name = "install_id") val installId: String = "",
    @Json(name = "device_id") val deviceId: String = "",
)
