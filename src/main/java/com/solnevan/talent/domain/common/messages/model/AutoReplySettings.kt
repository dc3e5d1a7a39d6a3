/*
 * Moshi-mapped settings record: is_enabled must be present and non-null, while reply_type and
 * content may be missing or null.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoReplySettings(
    @Json(name = "is_enabled") val isEnabled: Boolean,
    @Json(name = "reply_type") val replyType: Int?,
    @Json(name = "content") val content: String?,
)
