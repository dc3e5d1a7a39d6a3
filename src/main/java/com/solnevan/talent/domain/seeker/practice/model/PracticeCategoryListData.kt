package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 题库目录响应数据：{ list }，list 中每项为 [PracticeCategory]（含 published_question_count）。
 */
@JsonClass(generateAdapter = true)
data class PracticeCategoryListData(
    @Json(name = "list") val list: List<PracticeCategory> = emptyList(),
)
