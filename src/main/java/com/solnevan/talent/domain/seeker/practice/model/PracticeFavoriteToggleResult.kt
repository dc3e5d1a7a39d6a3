package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 切换练习题收藏响应。
 *
 * 对齐服务端 JSON 字段（蛇形）：question_id、favorite。
 */
@JsonClass(generateAdapter = true)
data class PracticeFavoriteToggleResult(
    @Json(name = "question_id") val questionId: Int = 0,
    @Json(name = "favorite") val favorite: Int = 0,
)
