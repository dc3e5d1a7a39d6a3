/*
 * Holds one post in list form, mapped from snake_case JSON keys, with helpers that choose what to
 * show.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostItem(
    @Json(name = "post_id") val postId: Int = 0,
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "cover_image") val coverImage: String? = null,
    @Json(name = "images") val images: List<String>? = null,
    @Json(name = "video_cover") val videoCover: String? = null,
    @Json(name = "like_count") val likeCount: Int = 0,
    @Json(name = "is_liked") val isLiked: Boolean? = null,
    @Json(name = "author") val author: PostAuthor? = null
) {
    // 用于UI展示的封面图片
    fun getDisplayImage(): String? {
        // Tries coverImage, then the first non-empty images entry, then videoCover, and otherwise
        // returns null; whitespace-only strings count as non-empty. For example, coverImage ""
        // with images ["", "a.jpg"] gives "a.jpg".
        return when {
            !coverImage.isNullOrEmpty() -> coverImage
            else -> images?.firstOrNull { it.isNotEmpty() }
                ?: videoCover?.takeIf { it.isNotEmpty() }
        }
    }
    
    // 获取显示文本（标题优先，内容作为备选）
    fun getDisplayText(): String {
        // Blank here includes whitespace-only, so such a title falls through to content.
        return when {
            !title.isNullOrBlank() -> title
            !content.isNullOrBlank() -> content
            else -> ""
        }
    }
}
