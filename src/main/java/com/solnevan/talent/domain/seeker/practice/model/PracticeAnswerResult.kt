/*
 * Holds the server's result for one practice answer, read from snake_case JSON keys; only media
 * must be present, and every other field falls back to its declared default.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PracticeAnswerResult(
    @Json(name = "media")       val media:             List<PracticeMedia>,
    /** 是否答对 */
    @Json(name = "is_correct")  val isCorrect:         Int = 0,
    /** 正确答案的选项 key，可为 null */
    @Json(name = "correct_answer_keys") val correctAnswerKeys: List<String>? = null,
    /** 答案说明，可为 null */
    @Json(name = "answer_explanation")  val answerExplanation: String?       = null,
    /** 作答状态 */
    @Json(name = "attempt")     val attempt:           PracticeAttempt = PracticeAttempt(),
)
