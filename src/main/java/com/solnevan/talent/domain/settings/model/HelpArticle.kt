package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帮助文章单条
 * @param id 帮助文章 ID
 * @param title 帮助文章标题
 * @param content 帮助文章内容
 */
@JsonClass(generateAdapter = true)
data class HelpArticle(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "content") val content: String
)
