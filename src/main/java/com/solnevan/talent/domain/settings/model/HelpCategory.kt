package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 帮助分类
 * @param category 分类唯一标识
 * @param categoryName 分类名称
 * @param items 文章列表
 */
@JsonClass(generateAdapter = true)
data class HelpCategory(
    @Json(name = "category") val category: String,
    @Json(name = "category_name") val categoryName: String,
    @Json(name = "items") val items: List<HelpArticle>
)
