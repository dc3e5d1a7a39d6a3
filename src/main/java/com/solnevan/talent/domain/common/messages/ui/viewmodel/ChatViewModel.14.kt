/*
 * Sends the user's answers to interactive chat cards to MessagesRepository: rejecting or
 * withdrawing a contact exchange, and accepting or rejecting interview and offer invitations. Each
 * public method runs its request in a coroutine tied to the view model's lifetime. A successful
 * answer marks the card's new business state or refreshes the conversation. A failed one calls
 * clearCardProcessingUi for that message and writes an error. Results reach the UI only through
 * the single ChatUiState flow, via its successMessage and error fields.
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

class ChatViewModel(
    private val messagesRepository: MessagesRepository
) : ViewModel() {
    /**
     * Every handler changes this with update and copy, so only the touched field changes and other
     * fields set by concurrent coroutines are kept.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /** 拒绝交换联系方式 */
    fun rejectContact(applyId: Int, messageUniqueId: String) {
        // Ids of zero or below return at once, with no request and no state change.
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.rejectContact(applyId)) {
                is ApiResult.Success -> {
                    // Picks the first positive timestamp: businessStateVersion, then
                    // businessUpdatedAt, then the current epoch seconds. For example, version 0
                    // and updatedAt 42 give 42.
                    val updatedAt = result.data.businessStateVersion.takeIf { it > 0L }
                        ?: result.data.businessUpdatedAt.takeIf { it > 0L }
                        ?: (System.currentTimeMillis() / 1000)
                    // Passes the locally chosen REJECTED together with the server's own
                    // businessState, so both values reach markInteractiveCardState.
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.REJECTED,
                        cardType = com.solnevan.talent.domain.common.im.card.BusinessCardType.CONTACT_REQUEST,
                        businessId = applyId,
                        updatedAt = updatedAt,
                        authoritativeBusinessState = result.data.businessState
                    )
                    _state.update { it.copy(successMessage = "已拒绝交换联系方式") }
                }
                is ApiResult.Error -> {
                    // On failure the card's business state is left as it was; only its processing
                    // UI is cleared, and the server's message is shown unless it is blank.
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    // Exceptions carry no server text, so a fixed message is used.
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = "操作失败") }
                }
            }
        }
    }

    /** 处理面试邀约（接受/拒绝） */
    fun respondToInterview(
        interviewId: Int,
        accept: Boolean,
        messageUniqueId: String = ""
    ) {
        if (interviewId <= 0) return
        viewModelScope.launch {
            // All result handling happens inside respondToInterviewRequest; this method only
            // checks the id and starts the coroutine.
            respondToInterviewRequest(
                accept = accept,
                interviewId = interviewId,
                messageUniqueId = messageUniqueId
            )
        }
    }

    /** 处理录用邀约（接受/拒绝） */
    fun respondToOffer(
        offerId: Int,
        accept: Boolean,
        messageUniqueId: String = ""
    ) {
        if (offerId <= 0) return
        viewModelScope.launch {
            // Accepting is sent as action code 1 and rejecting as 2.
            when (val result = messagesRepository.processOffer(offerId, if (accept) 1 else 2)) {
                is ApiResult.Success -> {
                    // Unlike rejectContact, this call passes no updatedAt or server-reported
                    // state.
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = if (accept) {
                            com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.ACCEPTED
                        } else {
                            com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState.REJECTED
                        },
                        cardType = com.solnevan.talent.domain.common.im.card.BusinessCardType.OFFER,
                        businessId = offerId
                    )
                    _state.update {
                        it.copy(successMessage = if (accept) "已接受录用邀约" else "已拒绝录用邀约")
                    }
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = result.message.ifBlank { "操作失败" }) }
                }
                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = "操作失败") }
                }
            }
        }
    }

    /** 撤回交换申请 */
    fun withdrawContact(applyId: Int, messageUniqueId: String = "") {
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.withdrawContact(applyId)) {
                is ApiResult.Success -> {
                    // Success sets no successMessage and marks no card; the conversation detail is
                    // reloaded instead.
                    refreshConversationDetail()
                }
                is ApiResult.Error -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = result.message.ifBlank { "撤回失败" }) }
                }
                is ApiResult.Exception -> {
                    // As in the other handlers, an exception gets fixed withdraw-failed text.
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(error = "撤回失败") }
                }
            }
        }
    }
}
