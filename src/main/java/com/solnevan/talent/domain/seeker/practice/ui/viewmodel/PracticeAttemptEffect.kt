/*
 * Carries the attempt id whose result page the answer screen opens.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

/** 从作答页跳转到结果页 */
sealed interface PracticeAttemptEffect {
    data class OpenResult(val practiceAttemptId: Int) : PracticeAttemptEffect
}
