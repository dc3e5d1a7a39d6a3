package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Private call details: the middle number to dial, an optional title and
 * the expiry time.
 */
@JsonClass(generateAdapter = true)
data class PrivateCallData(
    @Json(name = "middle_number") val middleNumber: String = "",
    @Json(name = "title") val title: String? = null,
    @Json(name = "expires_at") val expiresAt: Long = 0L,
)
