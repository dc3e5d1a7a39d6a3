/*
 * Snapshot of the result screen, which starts in loading; each load outcome copies it with loading
 * off and either attempt plus questions, a toast, or an error.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import com.solnevan.talent.domain.seeker.practice.model.PracticeAttempt
import com.solnevan.talent.domain.seeker.practice.model.PracticeQuestionView

data class PracticeResultUiState(
    val isLoading: Boolean = true,
    val attempt: PracticeAttempt? = null,
    val questions: List<PracticeQuestionView> = emptyList(),
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
