package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 修改密码请求体
 * @param smsCode 短信验证码
 * @param newPassword 新密码
 * @param confirmPassword 确认密码
 */
@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    @Json(name = "sms_code") val smsCode: String,
    @Json(name = "new_password") val newPassword: String,
    @Json(name = "confirm_password") val confirmPassword: String
)
