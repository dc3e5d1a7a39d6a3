/*
 * Backs the chat screen's recruiter actions: saving an interview contact and sending interview
 * feedback through the messages repository, with all results exposed as one ChatUiState flow. Each
 * action first validates its input on the caller's thread, sets a busy flag, and calls the
 * repository inside viewModelScope. It then clears the flag and sets toastText on Success or
 * errorToast on Error or Exception. When isRecruiter is false, both actions return without
 * touching state.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val isRecruiter: Boolean,
    private val companyId: Int
) : ViewModel() {
    /**
     * Writes go through update { copy(...) }, so each change is applied atomically against the
     * current value rather than overwriting a stale snapshot.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state

    /**
     * An id that is null or not above zero counts as a new contact. For example, id = null gives
     * (null ?: 0) = 0, so the add-success toast is shown instead of the edit-success one.
     */
    fun saveInterviewContact(id: Int?, contactName: String, contactMobile: String) {
        if (!isRecruiter) return
        val name = contactName.trim()
        val mobile = contactMobile.trim()
        // The checks run in order, and only the first failing one shows its toast. The busy check
        // comes last, so input errors are still reported while a save is in progress.
        when {
            name.isBlank() -> {
                _state.update { it.copy(errorToast = "请输入姓名") }
                return
            }

            name.length < 2 -> {
                _state.update { it.copy(errorToast = "姓名不能小于2个字") }
                return
            }

            // The trimmed mobile must be exactly 11 digits, starting with 1 and then 3–9. For
            // example, "13812345678" passes and "12812345678" fails.
            !mobile.matches(Regex("^1[3-9]\\d{9}$")) -> {
                _state.update { it.copy(errorToast = "请输入正确的手机号码") }
                return
            }

            _state.value.isSavingInterviewContact -> return
        }
        viewModelScope.launch {
            _state.update {
                it.copy(isSavingInterviewContact = true)
            }
            when (val r = messagesRepository.saveInterviewContact(id, name, mobile, companyId = companyId)) {
                is ApiResult.Success -> {
                    val saved = r.data
                    _state.update {
                        it.copy(
                            isSavingInterviewContact = false,
                            // Replace the saved entry; member-scene entries with the same id are kept
                            interviewContacts = it.interviewContacts.filterNot { item ->
                                item.id == saved.id && item.scene != "member"
                            } + saved,
                            toastText = if ((id ?: 0) > 0) "编辑成功" else "添加成功"
                        )
                    }
                    // The list is reloaded with true only after the local list already holds the
                    // saved entry.
                    loadInterviewContacts(true)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isSavingInterviewContact = false,
                        errorToast = r.message.ifBlank { "保存失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isSavingInterviewContact = false,
                        errorToast = "保存失败"
                    )
                }
            }
        }
    }

    fun submitInterviewFeedback(
        interviewId: Int,
        feedback: Int,
        reason: String,
        messageUniqueId: String = ""
    ) {
        if (!isRecruiter) return
        // A missing interview id shows a toast. An out-of-range feedback value or a repeat
        // submission returns silently.
        if (interviewId <= 0) {
            _state.update { it.copy(errorToast = "缺少面试信息") }
            return
        }
        if (feedback !in 1..3) return
        if (_state.value.isSubmittingInterviewFeedback) return

        viewModelScope.launch {
            _state.update { it.copy(isSubmittingInterviewFeedback = true) }
            when (val result = messagesRepository.feedbackInterview(interviewId, feedback, reason)) {
                is ApiResult.Success -> {
                    // The card is marked before the busy flag is cleared. messageUniqueId defaults
                    // to empty when the caller has no message to tie it to.
                    markInteractiveCardState(
                        messageUniqueId,
                        BusinessCardBusinessState.FEEDBACK_SUBMITTED,
                        BusinessCardType.INTERVIEW_FEEDBACK,
                        interviewId
                    )
                    _state.update {
                        it.copy(
                            isSubmittingInterviewFeedback = false,
                            toastText = "面试结果已发送"
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isSubmittingInterviewFeedback = false,
                        errorToast = result.message.ifBlank { "发送失败" }
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isSubmittingInterviewFeedback = false,
                        errorToast = "发送失败"
                    )
                }
            }
        }
    }

}
