/*
 * Moshi-mapped comment record for five snake_case JSON keys; every field is nullable with a null
 * default, and created_at stays a raw string.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostComment(
    @Json(name = "comment_id") val commentId: Int? = null,
    @Json(name = "nickname") val nickname: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
)
