/*
 * Moshi-mapped user entry whose fields all have defaults: user_id 0, nickname and avatar null.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlacklistUser(
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "nickname") val nickname: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
)
