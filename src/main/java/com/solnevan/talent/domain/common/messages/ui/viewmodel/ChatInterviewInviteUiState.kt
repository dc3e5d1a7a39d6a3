/*
 * Immutable form and loading state for the interview invitation screen; every change is published
 * as a copy through the view model's StateFlow.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem

data class ChatInterviewInviteUiState(
    val isLoading: Boolean = false,
    val peerName: String = "",
    val conversationJobId: Int = 0,
    val applicationId: Int = 0,
    val jobs: List<ChatJobOption> = emptyList(),
    val selectedJob: ChatJobOption? = null,
    val jobOptionsEmptyMessage: String = "",
    val interviewType: Int = 1,
    val interviewTime: Long = defaultInterviewInviteTime(),
    val interviewAddress: String = "",
    val contactName: String = "",
    val contactMobile: String = "",
    val remark: String = "",
    val contacts: List<InterviewContactItem> = emptyList(),
    val isLoadingContacts: Boolean = false,
    val isSavingContact: Boolean = false,
    val isSubmitting: Boolean = false,
    val toastMessage: String? = null,
    val errorMessage: String? = null,
    val savedInterviewId: Int = 0
) {
    /**
     * This only blocks a repeat while a submit is running; field checks happen in the view model's
     * submit.
     */
    val canSubmit: Boolean
        get() = !isSubmitting
    val needSelectJob: Boolean get() = selectedJob == null
    val inviteName: String get() = peerName
    val selectedDate: Long get() = interviewTime
}
