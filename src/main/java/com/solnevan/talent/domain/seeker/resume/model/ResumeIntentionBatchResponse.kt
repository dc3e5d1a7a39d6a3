/*
 * Wraps the list of intention ids returned by a batch call; the list may be null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeIntentionBatchResponse(
    @Json(name = "intention_ids") val intentionIds: List<Int>? = null
)
