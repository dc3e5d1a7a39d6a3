package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A quick-reply phrase. [hasOverride], [overrideId] and [originalContent]
 * describe a user override of the phrase.
 */
@JsonClass(generateAdapter = true)
data class QuickPhrase(
    @Json(name = "id") val id: Int,
    @Json(name = "content") val content: String,
    @Json(name = "is_pinned") val isPinned: Int?,
    @Json(name = "is_system") val isSystem: Boolean? = null,
    @Json(name = "has_override") val hasOverride: Boolean?,
    @Json(name = "override_id") val overrideId: Int? = null,
    @Json(name = "original_content") val originalContent: String?,
)
