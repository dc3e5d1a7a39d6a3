/*
 * Keeps the chat screen's state in one MutableStateFlow and changes it from user actions and from
 * IM message-expansion pushes. Muting and read-marking call the messages repository on
 * viewModelScope, and each ApiResult branch becomes either a state change or an error text. Card
 * state arrives as per-message expansion maps. Incoming updates are grouped by message id and fed
 * to the avatar projection and the authority store. They are then merged into the message list
 * unless the local business version is newer, and a UI refresh is requested for each id.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMMessageExpansionUpdate
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.im.card.CardAvatarProjection
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 *    在 MVI 架构中的作用：
 *    - [ChatViewModel] 作为聊天业务单一状态源，维护会话上下文、消息流与交互提示状态。
 *
 *    对外交互协议：
 *    - 输出：暴露 `StateFlow<ChatUiState>`，供页面渲染消息列表与提示。
 */
class ChatViewModel(
    internal val imManager: AppIMProvider,
    internal val messagesRepository: MessagesRepository,
) : ViewModel() {

    /**
     * Built from the same IM provider. It returns timeline-derived expansions keyed by message id,
     * which applyCardExpansions merges in.
     */
    private val cardStateCoordinator: ChatCardStateCoordinator = ChatCardStateCoordinator(imManager)

    /**
     * Only ever switched from false to true, so the first-chat guide is recorded at most once per
     * ViewModel.
     */
    private var didHandleFirstChat = false

    /**
     * True while a mark-read request is in flight or after it succeeded. The failure branches
     * reset it so a later call can retry.
     */
    private var didMarkConversationRead = false

    internal val _state = MutableStateFlow(ChatUiState())
    private val state: StateFlow<ChatUiState> = _state

    fun toggleMuted() {
        val convId = conversationId
        if (convId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后设置免打扰") }
            return
        }
        // isMuted is written only in the Success branch, so on Error or Exception the switch keeps
        // its old value.
        val nextMuted = !_state.value.isMuted
        viewModelScope.launch {
            when (val result = messagesRepository.setConversationMuted(convId, nextMuted)) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        isMuted = nextMuted,
                        toastMessage = if (nextMuted) "已开启免打扰" else "已关闭免打扰",
                    )
                }

                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "操作失败") }
            }
        }
    }

    /**
     * 首次聊天引导：会话详情标记 firstChatGuide == 1 时记为已处理，只处理一次。
     */
    private fun maybeStartFirstChatGuide(detail: ConversationItem) {
        if (didHandleFirstChat) return

        val firstChatGuide = detail.firstChatGuide
        // A null flag or any value other than 1 leaves the guard false, so a later detail can
        // still trigger it.
        if (firstChatGuide != null && firstChatGuide == 1) {
            didHandleFirstChat = true
        }
    }

    private fun markConversationRead() {
        val convId = conversationId ?: return
        if (didMarkConversationRead) return
        // Set before launching so a second call during the request returns early instead of
        // sending a duplicate.
        didMarkConversationRead = true
        viewModelScope.launch {
            when (messagesRepository.markConversationRead(convId)) {
                is ApiResult.Success -> Unit
                is ApiResult.Error,
                is ApiResult.Exception -> didMarkConversationRead = false
            }
        }
    }

    fun ignoreRecommendedResume(messageUniqueId: String) {
        // A blank id returns without touching the IM provider or the state.
        if (messageUniqueId.isBlank()) return
        viewModelScope.launch {
            val updated = imManager.updateMessageExpansion(
                messageUniqueId = messageUniqueId,
                expansion = mapOf("ignore" to "1"),
            )
            // The local card is marked ignored only after the IM provider reports the expansion
            // was written. Otherwise only a generic error is shown.
            if (updated) {
                markLatestRecommendCardIgnored()
            } else {
                _state.update { it.copy(errorMessage = "操作失败") }
            }
        }
    }

    internal suspend fun syncInteractiveOriginalCardStatesFromTimeline() {
        val authorityScopeKey = this.authorityScopeKey
        // Without a scope key there is nothing to look authority up under, so the sync is skipped.
        if (authorityScopeKey.isBlank()) return
        applyCardExpansions(cardStateCoordinator.syncInteractiveOriginalCardStates(authorityScopeKey, _state.value.messages))
    }

    /**
     * Adds keys on top of the existing expansion, with the new value winning on a clash. Unlike
     * mergeExpansionIfNotStale, no version check is made here.
     */
    private fun applyCardExpansions(applied: Map<String, Map<String, String>>) {
        if (applied.isEmpty()) return
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    applied[message.messageUniqueId]?.let { expansion ->
                        message.copy(expansion = message.expansion + expansion)
                    } ?: message
                },
            )
        }
    }

    internal fun applyMessageExpansionUpdates(updates: List<IMMessageExpansionUpdate>) {
        val grouped = LinkedHashMap<String, Map<String, String>>()
        updates.forEach { update ->
            if (update.removedKeys.contains("card_avatar") &&
                CardAvatarProjection.current.removeExpansion(update.targetId, update.messageUniqueId)
            ) {
                CardInteractionUiStore.requestRefresh(update.targetId, update.messageUniqueId)
            }
            if (update.messageUniqueId.isBlank() || update.expansion.isEmpty()) return@forEach
            // Several updates for one message in a batch are combined, with later keys overriding.
            // For example, {a=1} then {a=2,b=3} gives {a=2,b=3}.
            grouped[update.messageUniqueId] = grouped[update.messageUniqueId].orEmpty() + update.expansion
        }
        if (grouped.isEmpty()) return
        val authorityScopeKey = this.authorityScopeKey
        grouped.forEach { (messageId, expansion) ->
            CardAvatarProjection.current.acceptExpansion(sdkTargetId, messageId, expansion)
            // A blank or missing business_state is not stored in the authority store. Its version
            // comes from the same fallback rules as the merge check.
            expansion["business_state"]?.takeIf { it.isNotBlank() }?.let {
                BusinessCardAuthorityStore.putMessageAuthority(authorityScopeKey, messageId, it, businessStateVersion(expansion))
            }
        }
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    grouped[message.messageUniqueId]?.let { expansion -> mergeExpansionIfNotStale(message, expansion) } ?: message
                },
            )
        }
        // Refreshes are requested only after the state update, so each refreshed id already has
        // its merged expansion.
        grouped.keys.forEach { CardInteractionUiStore.requestRefresh(authorityScopeKey, it) }
    }

    /**
     * business_state_version is used first, but only if it parses. For example,
     * {business_state_version="x", business_updated_at="5"} yields 5, and neither key parsing
     * yields 0.
     */
    private fun businessStateVersion(expansion: Map<String, String>): Long =
        expansion["business_state_version"]?.toLongOrNull()
            ?: expansion["business_updated_at"]?.toLongOrNull()
            ?: 0L

    /**
     * 版本淘汰：新扩展带有效版本且本地版本更新时跳过合并，防止旧数据覆盖新状态。
     * 版本号缺失时按 0 参与比较。
     */
    private fun mergeExpansionIfNotStale(
        message: ChatUiMessage,
        nextExpansion: Map<String, String>,
    ): ChatUiMessage {
        val nextVersion = nextExpansion["business_state_version"]?.toLongOrNull()
            ?: nextExpansion["business_updated_at"]?.toLongOrNull()
            ?: 0L
        val currentVersion = message.expansion["business_state_version"]?.toLongOrNull()
            ?: message.expansion["business_updated_at"]?.toLongOrNull()
            ?: 0L
        // With current 7 and next 5, the message is kept unchanged. With next 0 (missing or
        // unparsable), the merge always happens, even over current 7.
        if (nextVersion > 0 && currentVersion > nextVersion) return message
        return message.copy(expansion = message.expansion + nextExpansion)
    }
}
