/*
 * Request body for resetting a password with an SMS code; app_id falls back to a default when
 * absent, and the other four strings are required.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    @Json(name = "app_id") val appId: String = "pethr",
    @Json(name = "mobile") val mobile: String,
    @Json(name = "sms_code") val smsCode: String,
    @Json(name = "new_password") val newPassword: String,
    @Json(name = "confirm_password") val confirmPassword: String,
)
