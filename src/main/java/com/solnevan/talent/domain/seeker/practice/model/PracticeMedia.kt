package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 练习题目携带的媒体资源
@JsonClass(generateAdapter = true)
data class PracticeMedia(
    // 媒体资源的类型
    @Json(name = "media_type") val mediaType: String,
    // 媒体资源的用途标识
    @Json(name = "media_usage") val mediaUsage: String,
    // 媒体资源的 URL
    @Json(name = "media_url") val mediaUrl: String,
    // 缩略图 URL
    @Json(name = "thumbnail_url") val thumbnailUrl: String,
    // 关联的选项键
    @Json(name = "option_key") val optionKey: String
)
