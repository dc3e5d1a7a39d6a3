/*
 * Holds one interview review mapped from snake_case JSON names; every property has a default of
 * zero, an empty string, map or list, or false, so JSON missing any field still builds a review.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterviewReview(
    @Json(name = "review_id") val reviewId: Int = 0,
    @Json(name = "reviewer_role") val reviewerRole: String = "",
    @Json(name = "score") val score: Int = 0,
    @Json(name = "dimension_scores") val dimensionScores: Map<String, Int> = emptyMap(),
    @Json(name = "tags") val tags: List<String> = emptyList(),
    @Json(name = "content") val content: String = "",
    @Json(name = "is_anonymous") val isAnonymous: Boolean = false,
    @Json(name = "is_public") val isPublic: Boolean = false,
    @Json(name = "created_at") val createdAt: Long = 0
)
