package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

/** 单题提交后的反馈 */
data class PracticeAttemptFeedback(
    val isCorrect: Int? = null,
    val correctAnswerKeys: List<String>? = null,
    val answerExplanation: String? = null
)
