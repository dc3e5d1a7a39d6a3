/*
 * Holds a private-call result read from JSON; a missing middle_number becomes an empty string, and
 * the other missing fields become null.
 */
package com.solnevan.talent.domain.common.discover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferPrivateCallResult(
    @Json(name = "middle_number")
    val middleNumber: String = "",
    @Json(name = "call_tip")
    val callTip: String? = null,
    @Json(name = "expires_at")
    val expiresAt: Long? = null,
)
