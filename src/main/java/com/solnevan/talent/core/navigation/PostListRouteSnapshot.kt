package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 社区列表项带到帖子详情页的快照，详情加载完成前先用它展示。 */
@Serializable
data class PostListRouteSnapshot(
    val title: String? = null,
    val content: String? = null,
    @SerialName("cover_image") val coverImage: String? = null,
    val images: List<String> = emptyList(),
    @SerialName("video_cover") val videoCover: String? = null,
    @SerialName("like_count") val likeCount: Int = 0,
    @SerialName("is_liked") val isLiked: Boolean? = null,
    @SerialName("author_name") val authorName: String? = null,
    @SerialName("author_avatar") val authorAvatar: String? = null,
)
