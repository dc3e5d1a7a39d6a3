/*
 * Handles the chat screen's actions: requesting a private call number, logging contact call and
 * copy events, and preparing the resume picker for applying to the current job. Every action
 * writes into one MutableStateFlow of ChatUiState through update and copy. The UI reacts to fields
 * such as privateCallNumber, showApplyResumePicker or sendError, then calls the matching consume
 * or dismiss method to clear them. Network work runs in viewModelScope.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val resumeAttachmentRepository: ResumeAttachmentRepository,
    private val isRecruiter: Boolean
) : ViewModel() {

    private val _state = MutableStateFlow(ChatUiState())
    private val state: StateFlow<ChatUiState> = _state

    fun requestPrivateCall() {
        // Without a conversation id no request is made; a fixed error message is set instead.
        val conversationId = getConversationId() ?: run {
            _state.update { current ->
                current.copy(
                    sendError = "会话信息正在加载，请稍后拨打"
                )
            }
            return
        }
        // Returns early while an earlier request is still marked as in progress.
        if (_state.value.isRequestingPrivateCall) return
        viewModelScope.launch {
            _state.update { it.copy(isRequestingPrivateCall = true) }
            // Every branch below sets isRequestingPrivateCall back to false, so the in-progress
            // flag cannot stay stuck after a response.
            when (val result = messagesRepository.privateCall(conversationId)) {
                is ApiResult.Success -> {
                    // The number is trimmed first, so a value of only spaces becomes empty and is
                    // reported as a failure rather than shown.
                    val number = result.data.middleNumber.trim()
                    if (number.isBlank()) {
                        _state.update {
                            it.copy(
                                isRequestingPrivateCall = false,
                                sendError = "隐私号获取失败"
                            )
                        }
                        return@launch
                    }
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            privateCallNumber = number,
                            privateCallTitle = result.data.title.orEmpty()
                        )
                    }
                }
                is ApiResult.Error -> {
                    // Uses the server's message unless it is blank, then falls back to the fixed
                    // failure text.
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            sendError = result.message.ifBlank { "隐私号获取失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isRequestingPrivateCall = false,
                            sendError = "隐私号获取失败"
                        )
                    }
                }
            }
        }
    }

    /**
     * Clearing the number and title after the UI has used them keeps the same number from
     * triggering the call again.
     */
    fun consumePrivateCallNumber() {
        _state.update {
            it.copy(
                privateCallNumber = null,
                privateCallTitle = ""
            )
        }
    }

    /**
     * The call log is fire-and-forget: the repository result is ignored, and nothing is logged
     * without a conversation id.
     */
    fun logContactCall() {
        val conversationId = getConversationId() ?: return
        viewModelScope.launch {
            messagesRepository.logContactCall(
                ContactCallLogRequest(
                    conversationId = conversationId,
                    conversationStatus = "chat"
                )
            )
        }
    }

    fun logContactCopy(contactType: String) {
        val conversationId = getConversationId() ?: return
        // Only these two contact types are logged; any other value is dropped silently.
        if (contactType != "wechat" && contactType != "mobile") return
        viewModelScope.launch {
            messagesRepository.logContactCopy(
                ContactCopyLogRequest(
                    conversationId = conversationId,
                    searchInfoType = contactType
                )
            )
        }
    }

    companion object {
        /**
         * Returns this moment plus one day, in the device's time zone, as epoch seconds; integer
         * division drops the milliseconds, so 1700000000999 ms becomes 1700000000.
         */
        fun defaultInterviewTime(): Long =
            Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis / 1000
    }

    fun prepareApplyCurrentJob() {
        // Recruiters never apply, and an apply already in progress blocks a second one.
        if (isRecruiter) return
        if (_state.value.isApplyingJob) return
        viewModelScope.launch {
            // runCatching turns a failed list() into the error message below instead of an
            // uncaught exception.
            runCatching {
                resumeAttachmentRepository.list()
            }.onSuccess { attachments ->
                // With attachments the picker opens, without them the upload guide is shown.
                _state.update {
                    // Exactly one of the two flags ends up true, depending on whether the list is
                    // empty.
                    it.copy(
                        showApplyResumePicker = attachments.isNotEmpty(),
                        showApplyAttachmentPicker = attachments.isEmpty(),
                        applyResumes = attachments
                    )
                }
            }.onFailure {
                _state.update { current ->
                    current.copy(sendError = "附件简历加载失败，请重试")
                }
            }
        }
    }

    fun dismissApplyResumePicker() {
        // The loaded list is cleared along with the flag, so the next prepare call reloads it.
        _state.update {
            it.copy(
                showApplyResumePicker = false,
                applyResumes = emptyList()
            )
        }
    }

    fun dismissApplyAttachmentGuide() {
        _state.update {
            it.copy(showApplyAttachmentPicker = false)
        }
    }

}
