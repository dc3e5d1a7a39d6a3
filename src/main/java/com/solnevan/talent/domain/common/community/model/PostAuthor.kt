/*
 * Moshi-mapped author record whose fields are all nullable and default to null, so missing JSON
 * keys never fail parsing.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostAuthor(
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "nickname") val nickname: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
)
