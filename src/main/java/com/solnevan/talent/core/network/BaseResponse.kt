/*
 * Describes the generic JSON envelope for API replies: a required numeric code, a message
 * defaulting to empty, an optional payload of type T, and optional request id, action and retry
 * delay.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse<T>(
    @Json(name = "code")
    val code: Int,
    @Json(name = "message")
    val message: String = "",
    @Json(name = "data")
    val data: T? = null,
    @Json(name = "request_id")
    val requestId: String? = null,
    @Json(name = "action")
    val action: String? = null,
    @Json(name = "retry_after")
    val retryAfter: Int? = null,
)
