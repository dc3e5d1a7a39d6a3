/*
 * Holds one practice attempt's question counts, score, status and timing as read from JSON,
 * mapping each snake_case key to a Kotlin property.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a key missing from the JSON leaves zero or an empty string, and
 * generateAdapter asks Moshi code generation for a dedicated adapter.
 */
@JsonClass(generateAdapter = true)
data class PracticeAttempt(
    @Json(name = "practice_attempt_id") val practiceAttemptId: Int = 0,
    @Json(name = "question_bank_id") val questionBankId: Int = 0,
    @Json(name = "exam_paper_id") val examPaperId: Int = 0,
    @Json(name = "practice_mode") val practiceMode: String = "",
    @Json(name = "question_total") val questionTotal: Int = 0,
    @Json(name = "answered_count") val answeredCount: Int = 0,
    @Json(name = "correct_count") val correctCount: Int = 0,
    @Json(name = "wrong_count") val wrongCount: Int = 0,
    @Json(name = "score") val score: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "started_at") val startedAt: Long = 0,
    @Json(name = "submitted_at") val submittedAt: Long = 0,
    @Json(name = "duration_seconds") val durationSeconds: Int = 0,
)
