/*
 * Holds communicatedJobs and uncommunicatedJobs lists of ConversationJobOption plus emptyMessage,
 * each defaulting to null under a snake_case JSON key.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationJobOptionsData(
    @Json(name = "communicated_jobs")
    val communicatedJobs: List<ConversationJobOption>? = null,
    @Json(name = "uncommunicated_jobs")
    val uncommunicatedJobs: List<ConversationJobOption>? = null,
    @Json(name = "empty_message")
    val emptyMessage: String? = null
)
