/*
 * Drives the urge action in a chat and tracks its outcome through one ChatUiState flow. urgePeer
 * checks the conversation ids, asks the repository to send the urge, publishes a message or an
 * error, and on success reloads the chat and polls until the urge is no longer pending.
 * checkUrgeStatus runs the same polling routine for one immediate check. Local IM messages are
 * deleted through imManager, keyed by the SDK target id. Each state change uses update with copy,
 * so any field a step does not name keeps its previous value.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val imManager: AppIMProvider,
    private val messagesRepository: MessagesRepository,
) : ViewModel() {

    /**
     * Only this view model writes the state; collectors see it through the read-only state flow
     * below.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    fun urgePeer(sourceMessageId: Int) {
        val convId = getConversationId()
        val fromSdkUserId = imManager.getCurrentSdkUserId().orEmpty()
        // The request is refused with an error when an id is missing or an urge is already
        // running. isUrging is only set inside the coroutine, so this guard rejects a new call
        // only after an earlier launch has started.
        if (convId == null || fromSdkUserId.isBlank() || getSdkTargetId().isBlank() || _state.value.isUrging) {
            _state.update { it.copy(error = "会话信息正在加载，请稍后催促") }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isUrging = true) }
            // A positive id means the urge came from an existing card: 12 gives "prompt_card",
            // while 0 or -1 gives "plugin".
            val urgeType = if (sourceMessageId > 0) "prompt_card" else "plugin"
            val result = messagesRepository.handleUrge(
                convId = convId,
                fromSdkUserId = fromSdkUserId,
                targetSdkUserId = getSdkTargetId(),
                sourceType = urgeType,
            )
            when (result) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isUrging = false,
                            message = "已催促对方",
                        )
                    }
                    loadInitial()
                    pollUrgeAttempt(convId, fromSdkUserId)
                }
                is ApiResult.Error -> {
                    // Only a server error removes the source card. An exception keeps it, and ids
                    // of 0 or below are ignored by deleteUrgeCard.
                    deleteUrgeCard(sourceMessageId)
                    _state.update {
                        it.copy(
                            isUrging = false,
                            error = result.message.ifBlank { "催促失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isUrging = false,
                            error = "催促失败",
                        )
                    }
                }
            }
        }
    }

    fun deleteUrgeCard(messageId: Int) {
        if (messageId <= 0) return
        imManager.deleteLocalMessagesWithNotify(getSdkTargetId(), listOf(messageId))
    }

    private suspend fun cleanupUrgeCards(keepMessageId: Int?) {
        val conversationSdkId = getSdkTargetId()
        // Returns without fetching when the target id is blank. Only the latest 50 local messages
        // are scanned, so older urge cards stay.
        if (conversationSdkId.isBlank()) return
        val messages = imManager.fetchLocalHistory(conversationSdkId, 50)
        val deleteIds = messages
            .filter { isUrgeCardMessage(it) }
            .map { it.messageId }
            .filter { keepMessageId == null || it != keepMessageId }
        if (deleteIds.isNotEmpty()) {
            imManager.deleteLocalMessagesWithNotify(conversationSdkId, deleteIds)
        }
    }

    private suspend fun cleanupUrgePromptCards() {
        val conversationSdkId = getSdkTargetId()
        if (conversationSdkId.isBlank()) return
        val messages = imManager.fetchLocalHistory(conversationSdkId, 50)
        val deleteIds = messages
            .filter { isUrgePromptCard(it) }
            .map { it.messageId }
        if (deleteIds.isNotEmpty()) {
            imManager.deleteLocalMessagesWithNotify(conversationSdkId, deleteIds)
        }
    }

    fun checkUrgeStatus() {
        val convId = getConversationId() ?: return
        val fromSdkUserId = imManager.getCurrentSdkUserId().orEmpty()
        if (fromSdkUserId.isBlank() || getSdkTargetId().isBlank()) return
        viewModelScope.launch {
            // With no initial delay and one attempt, the check runs at once and never waits 30
            // seconds.
            pollUrgeAttempt(convId, fromSdkUserId, initialDelayMs = 0, maxAttempts = 1)
        }
    }

    // Checks the urge status up to maxAttempts times, reloading the chat after each check,
    // and stops as soon as the urge is no longer pending or a check fails.
    private suspend fun pollUrgeAttempt(
        convId: Int,
        fromSdkUserId: String,
        initialDelayMs: Long = 30_000L,
        maxAttempts: Int = 10,
    ) {
        // With the defaults, the first check runs after 30 s and the tenth after 30 + 9 × 30 = 300
        // s.
        if (initialDelayMs > 0) {
            delay(initialDelayMs)
        }
        repeat(maxAttempts) { attemptIndex ->
            when (val result = messagesRepository.checkUrgeConnected(
                convId = convId,
                fromSdkUserId = fromSdkUserId,
                targetSdkUserId = getSdkTargetId(),
            )) {
                is ApiResult.Success -> {
                    loadInitial()
                    if (!result.data.isPending) {
                        return
                    }
                    // No wait follows the last attempt, so the loop ends right after its final
                    // check.
                    if (attemptIndex < maxAttempts - 1) {
                        delay(30_000)
                    }
                }
                else -> {
                    // Any result other than Success ends polling at once, with no retry.
                    loadInitial()
                    return
                }
            }
        }
        loadInitial()
    }

}
