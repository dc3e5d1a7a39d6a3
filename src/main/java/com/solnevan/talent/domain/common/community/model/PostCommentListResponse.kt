/*
 * Holds post comments decoded from JSON: an optional comment list and an optional total count,
 * both defaulting to null.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostCommentListResponse(
    @Json(name = "list") val list: List<PostComment>? = null,
    @Json(name = "total") val total: Int? = null,
)
