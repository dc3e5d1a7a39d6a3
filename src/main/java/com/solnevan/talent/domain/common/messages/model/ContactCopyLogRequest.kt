/*
 * Holds conversation_id and contact_type; the id defaults to 0 when absent, while contact_type
 * must be supplied.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactCopyLogRequest(
    @Json(name = "conversation_id") val conversationId: Int = 0,
    @Json(name = "contact_type") val contactType: String,
)
