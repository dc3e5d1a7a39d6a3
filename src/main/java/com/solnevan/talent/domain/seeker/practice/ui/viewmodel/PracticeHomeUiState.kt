/*
 * Immutable snapshot of the practice home screen: loading and busy flags, question bank counts,
 * categories, papers, an optional unfinished attempt, and optional toast and error text.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import com.solnevan.talent.domain.seeker.practice.model.PracticeAttempt
import com.solnevan.talent.domain.seeker.practice.model.PracticeCategory
import com.solnevan.talent.domain.seeker.practice.model.PracticePaper

/**
 * Defaults give the initial state, with isLoading true, empty lists and zero counts; every field
 * is val, so updates go through copy().
 */
data class PracticeHomeUiState(
    val isLoading: Boolean = true,
    val title: String = "兽医题库",
    val publishedQuestionCount: Int = 0,
    val wrongCount: Int = 0,
    val questionBankId: Int = 0,
    val categories: List<PracticeCategory> = emptyList(),
    val papers: List<PracticePaper> = emptyList(),
    val inProgressAttempt: PracticeAttempt? = null,
    val isBusy: Boolean = false,
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
