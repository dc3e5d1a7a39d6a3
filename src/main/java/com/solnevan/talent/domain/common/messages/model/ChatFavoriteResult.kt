/*
 * Moshi reads the is_favorited flag into this result, and an absent key yields false.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatFavoriteResult(
    @Json(name = "is_favorited") val isFavorited: Boolean = false
)
