/*
 * Body for requesting an SMS; mobile may be null or omitted, and sms_scene defaults to login.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendSmsRequest(
    @Json(name = "mobile") val mobile: String? = null,
    @Json(name = "sms_scene") val smsScene: String = "login",
)
