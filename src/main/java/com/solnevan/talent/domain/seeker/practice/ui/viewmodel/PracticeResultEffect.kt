/*
 * One-time navigation events of the practice result screen; the event for returning to an attempt
 * carries its id.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

sealed interface PracticeResultEffect {
    data object OpenHome : PracticeResultEffect
    data object OpenWrongBook : PracticeResultEffect
    data class BackToAttempt(val practiceAttemptId: Int) : PracticeResultEffect
}
