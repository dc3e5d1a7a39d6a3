/*
 * Maps a question type code to its display label, falling back to a generic label for unknown
 * codes.
 */
package com.solnevan.talent.domain.seeker.practice.model

object PracticeQuestionTypes {
  fun label(type: String): String = when (type) {
    "single_choice" -> "单选题"
    "multiple_choice" -> "多选题"
    "true_false" -> "判断题"
    "shared_option_choice" -> "共用选项题"
    "case_choice" -> "案例选择题"
    else -> "题目"
  }
}
