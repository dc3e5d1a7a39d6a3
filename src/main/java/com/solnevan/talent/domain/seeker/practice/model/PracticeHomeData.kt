package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 练习首页数据
// 包含题库信息、各种统计数字和进行中的作答记录
@JsonClass(generateAdapter = true)
data class PracticeHomeData(
    // 题库基本信息
    @Json(name = "bank") val bank: PracticeBank = PracticeBank(),
    // 分类总数
    @Json(name = "category_count") val categoryCount: Int = 0,
    // 试卷总数
    @Json(name = "paper_count") val paperCount: Int = 0,
    // 已发布的题目总数
    @Json(name = "published_question_count") val publishedQuestionCount: Int = 0,
    // 错题数量
    @Json(name = "wrong_count") val wrongCount: Int = 0,
    // 收藏题目数量
    @Json(name = "favorite_count") val favoriteCount: Int = 0,
    // 当前进行中的作答记录
    @Json(name = "in_progress_attempt") val inProgressAttempt: PracticeAttempt? = null
)
