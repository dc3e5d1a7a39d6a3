/*
 * Moshi-mapped wrapper around an optional BlacklistUser, null when target_user is missing.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlacklistItem(
    @Json(name = "target_user") val targetUser: BlacklistUser? = null,
)
