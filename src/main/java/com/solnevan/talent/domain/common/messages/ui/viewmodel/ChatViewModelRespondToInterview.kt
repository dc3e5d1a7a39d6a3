/*
 * Sends an accept or reject for an interview invitation through messagesRepository and applies the
 * ApiResult to chat state. Success marks the card and sets a toast, while Error or Exception
 * clears the card's processing UI and sets an error message.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.respondToInterviewImpl(
    accept: Boolean,
    interviewId: Int,
    messageUniqueId: String,
) {
    // The accept flag picks the repository call and later the card state and toast text, so these
    // choices stay in step.
    when (val response = if (!accept) {
        messagesRepository.rejectInterview(interviewId)
    } else {
        messagesRepository.acceptInterview(interviewId)
    }) {
        is ApiResult.Success -> {
            markInteractiveCardState(
                messageUniqueId = messageUniqueId,
                businessState = if (accept) BusinessCardBusinessState.ACCEPTED else BusinessCardBusinessState.REJECTED,
                cardType = BusinessCardType.INTERVIEW_INVITATION,
                businessId = interviewId,
            )
            _state.update {
                it.copy(
                    toastMessage = if (accept) "已接受面试邀请" else "已拒绝面试邀请",
                )
            }
        }
        is ApiResult.Error -> {
            // On failure the card is not marked; only the processing UI for messageUniqueId is
            // cleared.
            clearCardProcessingUi(messageUniqueId)
            // A blank server message falls back to the generic failure text.
            _state.update { it.copy(errorMessage = response.message.ifBlank { "操作失败" }) }
        }
        is ApiResult.Exception -> {
            clearCardProcessingUi(messageUniqueId)
            _state.update { it.copy(errorMessage = "操作失败") }
        }
    }
}
