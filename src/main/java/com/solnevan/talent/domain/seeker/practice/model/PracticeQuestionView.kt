/*
 * Holds one practice question read from JSON: its id, type, stem, shared material and options,
 * media, answer options, and the user's answer state. Moshi maps each property to its @Json key.
 * sharedMaterial, sharedOptions and media have no defaults, so those keys must be present. The
 * nullable fields stay null when their keys are absent.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PracticeQuestionView(
  @Json(name = "question_id") val questionId: Int = 0,
  @Json(name = "question_type") val questionType: String = "",
  @Json(name = "stem") val stem: String = "",
  @Json(name = "shared_material") val sharedMaterial: String,
  @Json(name = "shared_options") val sharedOptions: List<PracticeOption>,
  @Json(name = "media") val media: List<PracticeMedia>,
  @Json(name = "options") val options: List<PracticeOption> = emptyList(),
  @Json(name = "answered") val answered: Boolean = false,
  @Json(name = "selected_answer_keys") val selectedAnswerKeys: List<String> = emptyList(),
  @Json(name = "favorite") val favorite: Int? = null,
  @Json(name = "is_correct") val isCorrect: Int? = null,
  @Json(name = "correct_answer_keys") val correctAnswerKeys: List<String>? = null,
  @Json(name = "answer_explanation") val answerExplanation: String? = null,
)
