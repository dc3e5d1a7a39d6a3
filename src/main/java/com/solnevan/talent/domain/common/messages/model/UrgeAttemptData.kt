package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 催一催尝试结果：attempt_id、status、result_card_sent（1 表示结果卡已发出），缺省时取默认值。
 */
@JsonClass(generateAdapter = true)
data class UrgeAttemptData(
    @Json(name = "attempt_id") val attemptId: Int = 0,
    @Json(name = "status") val status: String = "",
    @Json(name = "result_card_sent") val resultCardSent: Int = 0
)
