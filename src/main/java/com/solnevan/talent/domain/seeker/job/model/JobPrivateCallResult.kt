/*
 * Holds the result of a private call request, with defaults so that every JSON key may be absent.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobPrivateCallResult(
    @Json(name = "middle_number")
    val middleNumber: String = "",
    @Json(name = "call_tip")
    val callTip: String? = null,
    @Json(name = "expires_at")
    val expiresAt: Long = 0L,
)
