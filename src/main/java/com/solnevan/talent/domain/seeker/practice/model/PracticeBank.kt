/*
 * Holds one question bank read from JSON, binding each property by @Json to its snake_case key and
 * defaulting to 0 or an empty string when that key is absent.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PracticeBank(
    @Json(name = "question_bank_id") val questionBankId: Int = 0,
    @Json(name = "bank_code") val bankCode: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "exam_type_code") val examTypeCode: String = "",
    @Json(name = "description") val description: String = "",
    @Json(name = "published_question_count") val publishedQuestionCount: Int = 0,
    @Json(name = "question_count") val questionCount: Int = 0
)
