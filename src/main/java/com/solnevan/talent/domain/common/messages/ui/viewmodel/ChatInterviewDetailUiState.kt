/*
 * Holds one immutable snapshot of the interview detail screen, including the loaded detail,
 * interview contacts, progress flags, the open dialog and which form is visible.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData

/**
 * Every field has a default, so the no-argument constructor yields the initial state: nothing
 * loaded, no dialog.
 */
data class ChatInterviewDetailUiState(
    val isLoading: Boolean = false,
    val detail: InterviewDetailData? = null,
    val errorMessage: String = "",
    val toastMessage: String? = null,
    val isSubmitting: Boolean = false,
    val interviewContacts: List<InterviewContactItem> = emptyList(),
    val isLoadingInterviewContacts: Boolean = false,
    val isSavingInterviewContact: Boolean = false,
    val dialog: InterviewDetailDialog? = null,
    val showModifyForm: Boolean = false,
    val showReinviteForm: Boolean = false,
)
