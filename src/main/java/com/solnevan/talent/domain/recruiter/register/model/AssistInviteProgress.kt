/*
 * Moshi-mapped assist invite progress with snake_case JSON keys, where each field falls back to
 * its declared default when its key is absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssistInviteProgress(
    @Json(name = "invite_token") val inviteToken: String = "",
    @Json(name = "helper_name") val helperName: String = "",
    @Json(name = "helper_mobile") val helperMobile: String = "",
)
