/*
 * Holds one community post's details decoded from JSON, mapping snake_case keys to properties.
 * Every field is nullable with a null default, so a missing key leaves null.
 */
package com.solnevan.talent.domain.common.community.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostDetailModel(
    @Json(name = "post_id") val postId: Int? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "images") val images: List<String>? = null,
    @Json(name = "like_count") val likeCount: Int? = null,
    @Json(name = "collect_count") val collectCount: Int? = null,
    @Json(name = "comment_count") val commentCount: Int? = null,
    @Json(name = "is_liked") val isLiked: Boolean? = null,
    @Json(name = "is_collected") val isCollected: Boolean? = null,
    @Json(name = "published_at") val publishedAt: String? = null,
    @Json(name = "author") val author: PostAuthor? = null,
    @Json(name = "share_data") val shareData: ShareData? = null,
)
