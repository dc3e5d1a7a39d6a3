/*
 * Describes whether a call is allowed, with separate audio and video Int flags and an optional
 * message.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallLimitStatusData(
    @Json(name = "allowed") val allowed: Int = 0,
    @Json(name = "audio_enabled") val audioEnabled: Int = 1,
    @Json(name = "video_enabled") val videoEnabled: Int = 1,
    @Json(name = "message") val message: String? = null
)
