/*
 * Holds the avatar reference and avatar version for one message card, with Moshi mapping the
 * snake_case JSON keys onto these fields.
 */
package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardAvatarItem(
    @Json(name = "message_unique_id")
    val messageUniqueId: String,
    @Json(name = "card_type")
    val cardType: String,
    val avatar: String,
    @Json(name = "avatar_version")
    val avatarVersion: Long,
)
