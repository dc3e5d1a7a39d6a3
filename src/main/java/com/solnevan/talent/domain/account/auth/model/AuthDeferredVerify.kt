/*
 * A JSON model with three defaulted properties under snake_case keys, so any key may be absent.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDeferredVerify(
    @Json(name = "show_popup")
    val showPopup: Boolean = false,
    @Json(name = "message")
    val message: String = "",
    @Json(name = "interval_days")
    val intervalDays: Int = 0
)
