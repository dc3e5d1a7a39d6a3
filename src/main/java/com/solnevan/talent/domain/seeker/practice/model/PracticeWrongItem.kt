/*
 * Describes one wrong-answer record that Moshi reads and writes under the snake_case keys given in
 * the Json annotations.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so absent keys become zero or empty.
 */
@JsonClass(generateAdapter = true)
data class PracticeWrongItem(
  @Json(name = "question_id")
  val questionId: Int = 0,
  @Json(name = "wrong_count")
  val wrongCount: Int = 0,
  @Json(name = "correct_streak")
  val correctStreak: Int = 0,
  @Json(name = "status")
  val status: Int = 0,
  @Json(name = "last_wrong_at")
  val lastWrongAt: Long = 0L,
  @Json(name = "stem")
  val stem: String = "",
  @Json(name = "question_type")
  val questionType: String = ""
)
