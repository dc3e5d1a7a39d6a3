/*
 * Pairs one PracticeAttempt with its question views, and both default to empty values when absent
 * from JSON.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PracticeAttemptDetailData(
    @Json(name = "attempt") val attempt: PracticeAttempt = PracticeAttempt(),
    @Json(name = "questions") val questions: List<PracticeQuestionView> = emptyList(),
)
