/*
 * Drives chat-screen behaviour around instant messages: batches of incoming messages trigger
 * urge-card cleanup and, for job seekers, a conversation detail refresh, while every outgoing
 * message may trigger a one-time report of a job seeker's first reply. Card classification goes
 * through businessCardOrNull, and the job, urge, urge-prompt, urge-result and notice checks all
 * build on its parsed envelope. The first-reply flag and conversationDetail are the state read by
 * the outgoing path. On clearing, card state scopes owned by this instance are released and wiped
 * from both card stores.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import java.util.Calendar
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    internal val messagesRepository: MessagesRepository,
    internal val imManager: AppIMProvider,
    private val tokenManager: TokenManager
) : ViewModel() {
    companion object {
        /**
         * Returns this moment plus one calendar day as epoch seconds; integer division drops the
         * milliseconds, so 1700000000999 ms becomes 1700000000.
         */
        fun defaultInterviewTime(): Long {
            val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
            return tomorrow.timeInMillis / 1000
        }
    }

    /**
     * Set only just before the report request and reset on any non-success result, so a successful
     * report happens at most once per view model.
     */
    private var didReportRecommendationFirstReply = false
    private var conversationDetail: ConversationItem? = null

    private suspend fun handleIncomingSideEffects(incomingMessages: List<IMMessage>) {
        // Only peer messages count; a batch made entirely of own messages does nothing.
        val fromPeer = incomingMessages.filterNot(imManager::isMyMessage)
        if (fromPeer.isEmpty()) return
        // The last urge result card in the batch is the one kept; other urge cards are cleaned up
        // around it.
        val urgeResult = fromPeer.lastOrNull(::isUrgeResultCard)
        if (urgeResult != null) {
            cleanupUrgeCards(keepMessageId = urgeResult.messageId)
        }
        // 对端发来任意非催促卡消息时，清理催促提示卡。
        if (fromPeer.any { !isUrgeCardMessage(it) }) {
            cleanupUrgePromptCards()
        }
        // Job cards refresh the conversation detail only on the job seeker side.
        if (!isRecruiter && fromPeer.any(::isJobCardMessage)) {
            refreshConversationDetail()
        }
    }

    private fun observeOutgoing() {
        viewModelScope.launch {
            imManager.outgoingMessages.collect { sent ->
                maybeReportRecommendationFirstReply(sent)
            }
        }
    }

    private suspend fun maybeReportRecommendationFirstReply(sent: IMMessage) {
        // Without a conversation id there is nothing to report against.
        val currentConversationId = conversationId ?: return
        // 求职者本端首次回复时上报一次；通知卡不计入。
        if (didReportRecommendationFirstReply || isRecruiter) return
        if (isNoticeCardMessage(sent)) return

        // 本地历史中若已有本端其他非通知消息，则不是首次回复。
        val localHistory = imManager.fetchLocalHistory(sdkTargetId, 50)
        // Any own non-notice message other than the one just sent means an earlier reply exists;
        // own notice cards alone do not block the report.
        val hasFailedOutgoing = localHistory.any {
            imManager.isMyMessage(it) &&
                it.messageId != sent.messageId &&
                !isNoticeCardMessage(it)
        }
        if (hasFailedOutgoing) return

        // 非推荐来源的会话，需要历史中存在推荐岗卡片才上报。
        if (conversationDetail?.convSource != "recommend_job") {
            if (localHistory.isEmpty()) return
            localHistory.firstOrNull(::isRecommendJobCard) ?: return
        }

        // 上报前先置位防止重复上报，失败时回滚。
        didReportRecommendationFirstReply = true
        // Any result other than Success rolls the flag back so a later outgoing message can retry.
        when (messagesRepository.recordRecommendationFirstReply(currentConversationId)) {
            is ApiResult.Success -> Unit
            else -> didReportRecommendationFirstReply = false
        }
    }

    private fun isRecommendJobCard(message: IMMessage): Boolean {
        val raw = message.textContent ?: return false
        val envelope = businessCardOrNull(message) ?: return false
        if (envelope.cardType != BusinessCardType.JOB) return false
        // Matches a marker key only as a quoted JSON-style key, so key k matches the text "k"
        // including its quotes.
        return recommendMarkerKeys.any { raw.contains("\"$it\"") }
    }

    private fun isJobCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.JOB
    }

    private fun isUrgeCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.URGE
    }

    private fun urgeType(message: IMMessage): String {
        val envelope = businessCardOrNull(message) ?: return ""
        if (envelope.cardType != BusinessCardType.URGE) return ""
        // The value is kept only if it lies in the string range "0".."4" under lexicographic
        // comparison; otherwise the type is empty and no urge check matches.
        return envelope.snapshot.optString("urge_type")
            .takeIf { it in "0".."4" }
            .orEmpty()
    }

    private fun isUrgePromptCard(message: IMMessage): Boolean {
        return urgeType(message) == "0"
    }

    private fun isUrgeResultCard(message: IMMessage): Boolean {
        val type = urgeType(message)
        // Types "2" and "3" both count as result cards; "0" is the prompt.
        return type == "2" || type == "3"
    }

    private fun isNoticeCardMessage(message: IMMessage): Boolean {
        return businessCardOrNull(message)?.cardType == BusinessCardType.NOTICE
    }

    private fun businessCardOrNull(message: IMMessage): BusinessCardEnvelope? {
        val raw = message.textContent?.takeIf(String::isNotBlank) ?: return null
        // Parse failures are swallowed into null, so an unparseable message is treated as a plain
        // message by every card check.
        return runCatching { BusinessCardRegistry.from(raw, message.objectName) }.getOrNull()
    }

    private fun currentRoleType(): String {
        // A blank stored role falls back to one derived from isRecruiter.
        return tokenManager.currentRoleType().ifBlank {
            if (isRecruiter) "recruiter" else "job_seeker"
        }
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    fun clearToast() {
        _state.update { it.copy(toast = null) }
    }

    override fun onCleared() {
        cardAvatars.stop()
        // Each scope released for this owner is cleared from both interaction and outcome stores
        // before the base cleanup.
        BusinessCardAuthorityStore.releaseOwner(cardStateOwnerKey).forEach { scope ->
            CardInteractionUiStore.clearScope(scope)
            InteractiveCardOutcomeIndex.clearScope(scope)
        }
        super.onCleared()
    }

    private fun toUi(
        message: IMMessage,
        currentSdkUserId: String?,
        forceSelf: Boolean = false
    ): ChatUiMessage {
        // With a null SDK user id, a message is marked as self only when forceSelf is set.
        val isSelf = forceSelf || (currentSdkUserId != null && message.senderUserId == currentSdkUserId)
        return ChatUiMessage(
            messageId = message.messageId,
            messageUniqueId = message.messageUniqueId,
            isSelf = isSelf,
            textContent = message.textContent,
            objectName = message.objectName,
            sentTime = message.sentTime,
            expansion = message.expansion
        )
    }
}
