package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Interview no-show instructions.
 * Contains title and content for the no-show details.
 */
@JsonClass(generateAdapter = true)
public data class InterviewNoShowInstructions(
    @param:Json(name = "title") val title: String = "",
    @param:Json(name = "content") val content: String = "",
)
