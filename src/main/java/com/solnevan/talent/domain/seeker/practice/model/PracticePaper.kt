package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单份试卷摘要（列表项）。
 *
 * 完整字段含义：
 *  - [examPaperId] 试卷 ID
 *  - [examYear] 试卷年份
 *  - [paperName] 试卷名称
 *  - [title] 试卷标题
 *  - [questionCategoryId] 题型分类编号
 *  - [questionCount] 本卷总题数
 *  - [durationMinutes] 答题时长（分钟）
 */
@JsonClass(generateAdapter = true)
data class PracticePaper(
    @Json(name = "exam_paper_id") val examPaperId: Int = 0,
    @Json(name = "exam_year") val examYear: Int = 0,
    @Json(name = "paper_name") val paperName: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "question_category_id") val questionCategoryId: Int = 0,
    @Json(name = "question_count") val questionCount: Int = 0,
    @Json(name = "duration_minutes") val durationMinutes: Int = 0
)
