/*
 * Runs the chat screen's contact-exchange flow and reports every outcome through one state flow as
 * info or error messages. agreeContact calls the repository; if the server asks for a WeChat ID,
 * it stores the apply id and message id as pending fields instead of marking the card agreed.
 * saveWechatAndAgreeContact reads those pending fields, saves the trimmed ID, clears them, and
 * then replays agreeContact, or applyContact when only a contact type is pending.
 * dismissWechatSupplement clears the same pending fields and the card's processing UI, so that is
 * the other way out of a pending supplement.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    internal val messagesRepository: MessagesRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Role and member id are read from ChatDefaults once, when the view model is built.
     */
    internal val _state = MutableStateFlow(
        ChatUiState(
            currentRole = ChatDefaults.currentIdentity(),
            currentMemberId = ChatDefaults.currentMemberId()
        )
    )
    val state: StateFlow<ChatUiState> = _state

    /**
     * A missing companyId key yields 0, which is passed unchanged to saveOwnWechat.
     */
    internal val companyId: Int = savedStateHandle["companyId"] ?: 0
    /**
     * Computed once, so a later role change in ChatDefaults does not reach saveOwnWechat.
     */
    private val isRecruiter = ChatDefaults.currentRole() == 2

    fun agreeContact(applyId: Int, messageUniqueId: String) {
        // Non-positive ids return without touching state or showing any message.
        if (applyId <= 0) return
        viewModelScope.launch {
            when (val result = messagesRepository.agreeContact(applyId)) {
                is ApiResult.Success -> {
                    // The pending contact type is set to blank, so a later save takes the agree
                    // path because the apply id is non-null. The card is marked processing only
                    // when it has a message id.
                    if (result.data.requiresWechatSupplement) {
                        if (messageUniqueId.isNotBlank()) {
                            CardInteractionUiStore.markProcessing(
                                getAuthorityScopeKey(),
                                messageUniqueId,
                                "请完善微信号"
                            )
                        }
                        _state.update {
                            it.copy(
                                pendingWechatContactApplyId = applyId,
                                pendingWechatContactType = "",
                                pendingWechatContactMessageUniqueId = messageUniqueId,
                                infoMessage = result.data.message?.ifBlank { null } ?: "请先填写微信号"
                            )
                        }
                        // Returning here skips marking the card agreed, so it stays in processing
                        // until a save replays agreeContact or a dismiss clears it.
                        return@launch
                    }
                    markInteractiveCardState(
                        messageUniqueId = messageUniqueId,
                        businessState = BusinessCardBusinessState.AGREED,
                        cardType = BusinessCardType.CONTACT_REQUEST,
                        businessId = applyId,
                        // Prefer the server state version, then its update time, then the current time in seconds.
                        updatedAt = result.data.businessStateVersion.takeIf { version -> version > 0L }
                            ?: result.data.businessUpdatedAt.takeIf { updatedAt -> updatedAt > 0L }
                            ?: (System.currentTimeMillis() / 1000L),
                        authoritativeBusinessState = result.data.businessState
                    )
                    _state.update {
                        it.copy(
                            infoMessage = if (result.data.messageSent == 1) {
                                "已同意，联系方式已互换"
                            } else {
                                "已同意，联系方式消息发送失败"
                            }
                        )
                    }
                }

                is ApiResult.Error -> {
                    // The processing marker is cleared so the card can be acted on again.
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                }

                is ApiResult.Exception -> {
                    clearCardProcessingUi(messageUniqueId)
                    _state.update { it.copy(errorMessage = "操作失败") }
                }
            }
        }
    }

    fun dismissWechatSupplement() {
        // Read before the update below blanks the field.
        val messageUniqueId = _state.value.pendingWechatContactMessageUniqueId
        _state.update {
            it.copy(
                pendingWechatContactApplyId = null,
                pendingWechatContactType = "",
                pendingWechatContactMessageUniqueId = "",
                isSavingWechatSupplement = false
            )
        }
        clearCardProcessingUi(messageUniqueId)
    }

    fun saveWechatAndAgreeContact(wechat: String) {
        val normalizedWechat = wechat.trim()
        val snapshot = _state.value
        val applyId = snapshot.pendingWechatContactApplyId
        val contactType = snapshot.pendingWechatContactType
        val messageUniqueId = snapshot.pendingWechatContactMessageUniqueId
        // With no pending apply id and a blank contact type there is nothing to resume, so the
        // call returns silently.
        if (applyId == null && contactType.isBlank()) return
        if (normalizedWechat.isBlank()) {
            _state.update { it.copy(errorMessage = "请填写微信号") }
            return
        }
        // A save already in flight makes this call return without doing anything.
        if (_state.value.isSavingWechatSupplement) return
        viewModelScope.launch {
            _state.update { it.copy(isSavingWechatSupplement = true) }
            // Uses the values captured before launch, not the state at the moment the save
            // finishes.
            when (val result = messagesRepository.saveOwnWechat(isRecruiter, companyId, normalizedWechat)) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            pendingWechatContactApplyId = null,
                            pendingWechatContactType = "",
                            pendingWechatContactMessageUniqueId = "",
                            infoMessage = "微信号已保存"
                        )
                    }
                    // A pending apply id wins over the contact type. For example, applyId 42
                    // replays agreeContact(42, messageUniqueId), which can ask for a WeChat ID
                    // again if the server still requires one.
                    if (applyId != null) {
                        agreeContact(applyId, messageUniqueId)
                    } else {
                        applyContact(contactType)
                    }
                }

                is ApiResult.Error -> {
                    // The pending fields stay set on failure, so the user can correct the ID and
                    // save again.
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            errorMessage = result.message.ifBlank { "微信号保存失败" }
                        )
                    }
                }

                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isSavingWechatSupplement = false,
                            errorMessage = "微信号保存失败"
                        )
                    }
                }
            }
        }
    }
}
