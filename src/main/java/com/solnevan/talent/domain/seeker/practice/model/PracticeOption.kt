package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 选择题的单个选项。 */
@JsonClass(generateAdapter = true)
data class PracticeOption(
    @Json(name = "option_key") val optionKey: String = "",
    @Json(name = "option_content") val optionContent: String = ""
)
