/*
 * Holds one chat delivery option that Moshi parses from snake_case JSON fields.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys default to 0, or to null for statusKey.
 */
@JsonClass(generateAdapter = true)
data class ChatDeliveryOption(
    @Json(name = "application_id") val applicationId: Int = 0,
    @Json(name = "resume_id") val resumeId: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "status_key") val statusKey: String? = null
)
