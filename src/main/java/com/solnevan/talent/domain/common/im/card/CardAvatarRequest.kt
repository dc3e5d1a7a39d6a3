/*
 * Holds the avatar fetch request body, serialized by a Moshi-generated adapter under snake_case
 * JSON names. The two target fields and the expansion list are nullable and default to null.
 */
package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardAvatarRequest(
    @Json(name = "message_unique_ids") val messageUniqueIds: List<String>,
    @Json(name = "conversation_id") val conversationId: Int? = null,
    @Json(name = "sdk_target_id") val sdkTargetId: String? = null,
    @Json(name = "missing_avatar_expansion_message_unique_ids")
    val missingAvatarExpansionMessageUniqueIds: List<String>? = null,
)
