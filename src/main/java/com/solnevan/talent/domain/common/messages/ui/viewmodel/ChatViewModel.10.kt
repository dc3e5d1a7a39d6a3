/*
 * Handles the user's reply to a chat card that asks for an attachment resume. A rejection is sent
 * at once. An acceptance opens a picker, loads the user's attachments and sends the chosen one.
 * All UI data sits in one ChatUiState held in a private MutableStateFlow and exposed read-only.
 * The pending log id and message id stay in that state between respondToFileResume and either
 * selectFileResumeAttachment or dismissFileResumeAttachmentPicker, so one of those two must follow
 * the picker opening. Network calls run in viewModelScope, and their results go either to
 * markInteractiveCardState or to clearCardProcessingUi plus fileResumeError.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val resumeAttachmentRepository: ResumeAttachmentRepository
) : ViewModel() {
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    companion object {
        // Same time tomorrow, in epoch seconds.
        fun defaultInterviewTime(): Long {
            val calendar = Calendar.getInstance()
            // Calendar rolls DAY_OF_YEAR over month and year ends, so the last day of a year moves
            // to the first day of the next.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            // Integer division drops the milliseconds, so 1500 ms becomes 1 second.
            return calendar.timeInMillis / 1000
        }
    }

    fun respondToFileResume(logId: Int, agree: Boolean, messageUniqueId: String) {
        // A zero or negative id only sets an error; no request is made and no picker opens.
        if (logId <= 0) {
            _state.update {
                it.copy(fileResumeError = "附件简历请求参数异常")
            }
            return
        }

        // Rejection skips the picker and sends attachment id 0.
        if (!agree) {
            // 拒绝后 card 最终落在 business_state=REJECTED；直接交给后端权威状态回流更新。
            submitFileResumeResponse(
                logId = logId,
                attachmentId = 0,
                agree = false,
                messageUniqueId = messageUniqueId
            )
            return
        }

        viewModelScope.launch {
            // The picker opens with an empty list before loading finishes, so the pending ids are
            // already stored when the user picks an item.
            _state.update {
                it.copy(
                    fileResumeRequestLogId = logId,
                    fileResumeRequestMessageUniqueId = messageUniqueId,
                    fileResumeAttachments = emptyList(),
                    isFileResumeAttachmentPickerVisible = true
                )
            }
            // runCatching turns any exception from list() into the failure branch instead of
            // ending the coroutine with an error.
            val resumeResult = runCatching { resumeAttachmentRepository.list() }
            resumeResult.onSuccess { resumes ->
                _state.update {
                    it.copy(
                        fileResumeAttachments = resumes,
                        isFileResumeAttachmentPickerVisible = true
                    )
                }
            }
            resumeResult.onFailure { throwable ->
                clearCardProcessingUi(messageUniqueId)
                _state.update {
                    it.copy(
                        fileResumeError = throwable.message?.ifBlank { "附件简历加载失败" } ?: "附件简历加载失败",
                        fileResumeRequestLogId = null,
                        fileResumeRequestMessageUniqueId = "",
                        isFileResumeAttachmentPickerVisible = false
                    )
                }
            }
        }
    }

    fun selectFileResumeAttachment(attachment: ResumeAttachmentItem) {
        // If there is no pending request, for example after a dismiss, the selection is ignored.
        val logId = _state.value.fileResumeRequestLogId ?: return
        val messageUniqueId = _state.value.fileResumeRequestMessageUniqueId
        // The pending fields are cleared before submitting, so the picker closes at once and a
        // second tap finds no log id.
        _state.update {
            it.copy(
                fileResumeRequestLogId = null,
                fileResumeRequestMessageUniqueId = "",
                fileResumeAttachments = emptyList(),
                isFileResumeAttachmentPickerVisible = false
            )
        }
        // 同意后 card 最终落在 business_state=SHARED。
        submitFileResumeResponse(
            logId = logId,
            attachmentId = attachment.id,
            agree = true,
            messageUniqueId = messageUniqueId
        )
    }

    fun dismissFileResumeAttachmentPicker() {
        // The id is read before the reset blanks it, so the card's processing UI can still be
        // cleared afterwards.
        val messageUniqueId = _state.value.fileResumeRequestMessageUniqueId
        _state.update {
            it.copy(
                fileResumeRequestLogId = null,
                fileResumeRequestMessageUniqueId = "",
                fileResumeAttachments = emptyList(),
                isFileResumeAttachmentPickerVisible = false
            )
        }
        clearCardProcessingUi(messageUniqueId)
    }

    private fun submitFileResumeResponse(
        logId: Int,
        attachmentId: Int,
        agree: Boolean,
        messageUniqueId: String
    ) {
        viewModelScope.launch {
            // The action code is 1 to agree and 2 to reject; the attachment id is 0 when
            // rejecting.
            when (val response = messagesRepository.respondToFileResumeAsk(
                logId = logId,
                action = if (agree) 1 else 2,
                attachmentId = attachmentId
            )) {
                is ApiResult.Success -> {
                    val result = response.data
                    val detail = result.detail
                    // updatedAt uses the first positive value among businessStateVersion and
                    // businessUpdatedAt, otherwise the current epoch seconds. For example, version
                    // 0 and updatedAt 500 give 500, and a null detail gives the current time.
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = if (agree) BusinessCardBusinessState.SHARED else BusinessCardBusinessState.REJECTED,
                        cardType = BusinessCardType.FILE_RESUME,
                        businessId = logId,
                        updatedAt = detail?.businessStateVersion?.takeIf { it > 0L }
                            ?: detail?.businessUpdatedAt?.takeIf { it > 0L }
                            ?: (System.currentTimeMillis() / 1000),
                        authoritativeBusinessState = detail?.businessState.orEmpty()
                    )
                    _state.update {
                        it.copy(
                            fileResumeResponseMessage = when {
                                !agree -> "已拒绝"
                                result.messageSent == 1 -> "附件简历已发送"
                                else -> "已同意，附件消息发送失败"
                            }
                        )
                    }
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update {
                        // A blank server message is replaced by the default failure text.
                        it.copy(fileResumeError = response.message.ifBlank { "附件简历回复失败" })
                    }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update {
                        it.copy(fileResumeError = "附件简历回复失败")
                    }
                }
            }
        }
    }

}
