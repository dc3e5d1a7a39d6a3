package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 练习题库目录项（题库分类 + 本分类已发布正式题数）。
 */
@JsonClass(generateAdapter = true)
data class PracticeCategory(
    @Json(name = "category_id") val categoryId: Int = 0,
    @Json(name = "category_code") val categoryCode: String = "",
    @Json(name = "category_name") val categoryName: String = "",
    @Json(name = "parent_category_id") val parentCategoryId: Int = 0,
    @Json(name = "published_question_count") val publishedQuestionCount: Int = 0,
)
