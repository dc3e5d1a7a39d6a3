/*
 * One-time wrong-book screen event that asks to open a given practice attempt.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

sealed interface PracticeWrongBookEffect {
    data class OpenAttempt(val practiceAttemptId: Int) : PracticeWrongBookEffect
}
