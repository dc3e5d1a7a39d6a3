/*
 * Holds the chat screen's UI state in one StateFlow and lets a recruiter load interview contacts
 * and create an interview invitation. Both actions stop early for non-recruiters and while their
 * own in-progress flag is set. Otherwise they launch a coroutine in viewModelScope that sets the
 * flag, calls MessagesRepository with companyId, and maps Success, Error and Exception back into
 * the state. Every write goes through _state.update with copy, so fields an action doesn't touch
 * keep their values.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    private val messagesRepository: MessagesRepository
    private val _state = MutableStateFlow(ChatUiState())
    /**
     * Read-only view for observers; only this class writes through _state.
     */
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /**
     * Checked first by both public actions, which do nothing when it is false.
     */
    private val isRecruiter: Boolean
    private val companyId: Int

    fun loadInterviewContacts(force: Boolean = false) {
        if (!isRecruiter) return
        // Skips a second request while one is still running, so a later result cannot overwrite an
        // earlier one.
        if (_state.value.isLoadingInterviewContacts) return
        // Contacts are only reloaded when forced or when none are loaded yet.
        if (!force && _state.value.interviewContacts.isNotEmpty()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingInterviewContacts = true) }
            // On success the returned list replaces the contacts; on Error or Exception the
            // previous contacts stay and only the flag and errorMessage change.
            when (val result = messagesRepository.getInterviewContacts(companyId = companyId)) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            interviewContacts = result.data,
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            errorMessage = result.message.ifBlank { "联系人加载失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isLoadingInterviewContacts = false,
                            errorMessage = "联系人加载失败",
                        )
                    }
                }
            }
        }
    }

    fun createInterview(form: InterviewFormValue) {
        if (!isRecruiter) return
        // A null conversationId sets an error message and returns before any request or flag
        // change.
        val myConvId = conversationId ?: run {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后邀请面试") }
            return
        }
        val interviewJobId = peerJobId
        // A job id of 0 or below counts as no linked job and stops the action with an error
        // message.
        if (interviewJobId <= 0) {
            _state.update { it.copy(errorMessage = "当前会话暂无关联职位，请先更换职位") }
            return
        }
        // Runs after the checks above, so a failing check still sets its error message even while
        // a creation is in progress.
        if (_state.value.isCreatingInterview) return

        viewModelScope.launch {
            _state.update {
                it.copy(
                    isCreatingInterview = true,
                )
            }

            when (
                val created = messagesRepository.createInterview(
                    myConversationId = myConvId,
                    interviewJobId = interviewJobId,
                    clickApplicationId = currentApplicationId,
                    companyId = companyId,
                    interviewTime = form.interviewTime,
                    interviewType = form.interviewType,
                    interviewAddress = form.interviewAddress,
                    contactName = form.contactName,
                    contactMobile = form.contactMobile,
                    remark = form.remark,
                )
            ) {
                is ApiResult.Success -> {
                    val summary = created.data
                    // Only the value 1 counts as sent; any other value still means the interview
                    // was created, and only the success message text changes.
                    val messageSent = summary.messageSent == 1
                    // The time text holds the date and the clock time, separated by a space.
                    val parts = summary.interviewTimeText.trim().split(" ")
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            interviewTimeDateText = parts.getOrNull(0).orEmpty(),
                            interviewTimeClockText = parts.getOrNull(1).orEmpty(),
                            interviewStatusText = "面试待接受",
                            createInterviewSuccessMessage = if (messageSent) "面试邀请已发送" else "面试邀约已创建，消息发送失败",
                        )
                    }
                }

                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            errorMessage = created.message.ifBlank { "操作失败" },
                        )
                    }
                }

                is ApiResult.Exception -> {
                    // The exception's details are not shown; a fixed message is always used.
                    _state.update {
                        it.copy(
                            isCreatingInterview = false,
                            errorMessage = "操作失败",
                        )
                    }
                }
            }
        }
    }
}
