/*
 * Keeps the chat screen's UI state in one StateFlow and folds interactive business-card state into
 * its messages. Card updates arrive in two ways: as a batch of signals, or as one authoritative
 * state for a single message. Both go through the card state coordinator under the current
 * authority scope key. The resulting expansion maps are merged into messages whose parsed card key
 * matches. A separate flow for greeting a recommended resume parks the action until a job is
 * chosen, then re-enters the same entry point with that job id.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardStateSignal
import com.solnevan.talent.domain.common.im.card.BusinessCardType
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.InteractiveCardKey
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Read once when the view model is built, so later session changes are not seen by this
     * instance.
     */
    private val isRecruiter = UserSession.isRecruiter()
    private val companyId = UserSession.getActiveCompanyId()
    private val cardStateCoordinator = ChatCardStateCoordinator()

    private suspend fun applyBusinessCardStateSignals(signals: List<BusinessCardStateSignal>) {
        if (signals.isEmpty()) return
        val scopeKey = getAuthorityScopeKey()
        if (scopeKey.isBlank()) return
        // A linked map keeps one entry per card key, in the order that key first appeared.
        val patches = linkedMapOf<InteractiveCardKey, Map<String, String>>()
        signals.forEach { signal ->
            val patch = cardStateCoordinator.applyBusinessCardStateSignal(scopeKey, signal)
            val key = patch.key ?: return@forEach
            val expansion = patch.expansion ?: return@forEach
            // Keep only the newest state per card key.
            val current = patches[key]
            // Ties go to the later signal. A stored version 5 is replaced by an incoming 5, but
            // kept against an incoming 4.
            if (current != null && businessStateVersion(current) > businessStateVersion(expansion)) return@forEach
            patches[key] = expansion
        }
        if (patches.isEmpty()) return
        // Messages without a parsable card key, or whose key got no patch, pass through unchanged.
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    val key = message.interactiveOriginalCardKey() ?: return@map message
                    patches[key]?.let { message.mergeExpansionIfNotStale(it) } ?: message
                },
            )
        }
    }

    private suspend fun markInteractiveCardState(
        messageUniqueId: String,
        businessState: BusinessCardBusinessState,
        cardType: BusinessCardType? = null,
        businessId: Int = 0,
        updatedAt: Long = System.currentTimeMillis() / 1000L,
        authoritativeBusinessState: String = "",
    ) {
        // Unlike the batch path, a blank scope key does not stop the publish here.
        val scopeKey = getAuthorityScopeKey()
        val patch = cardStateCoordinator.publishAuthoritativeState(
            scopeKey = scopeKey,
            messageUniqueId = messageUniqueId,
            cardType = cardType,
            businessId = businessId,
            authoritativeBusinessState = authoritativeBusinessState,
            fallbackState = businessState,
            updatedAt = updatedAt,
        )
        val expansion = patch.expansion ?: return
        // A message matches by card key when the coordinator returned one. Only when that key is
        // null does matching fall back to a non-blank messageUniqueId.
        _state.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    val matched = patch.key?.let { it == message.interactiveOriginalCardKey() }
                        ?: (messageUniqueId.isNotBlank() && message.messageUniqueId == messageUniqueId)
                    if (!matched) {
                        message
                    } else {
                        message.mergeExpansionIfNotStale(expansion)
                    }
                },
            )
        }
    }

    /**
     * Parses the message text on every call, so each state update re-parses every message. Blank
     * text, or a parse that throws, yields null.
     */
    private fun ChatUiMessage.interactiveOriginalCardKey(): InteractiveCardKey? {
        val payload = text
            ?.takeIf { it.isNotBlank() }
            ?: return null
        val envelope = runCatching {
            BusinessCardRegistry.from(payload, objectName)
        }.getOrNull() ?: return null
        return InteractiveCardOutcomeIndex.key(envelope)
    }

    private fun clearCardProcessingUi(messageUniqueId: String) {
        // A blank id is a no-op, so the store is never cleared under an empty message id.
        if (messageUniqueId.isBlank()) return
        CardInteractionUiStore.clear(getAuthorityScopeKey(), messageUniqueId)
    }

    private fun markLatestRecommendCardIgnored() {
        // Only the last recommend-resume card is flagged. With none present, the state is returned
        // unchanged.
        _state.update { state ->
            val index = state.messages.indexOfLast { it.isRecommendResumeCardMessage() }
            if (index < 0) return@update state
            state.copy(
                messages = state.messages.mapIndexed { i, message ->
                    if (i == index) {
                        // Map plus overwrites any existing ignore entry rather than adding a
                        // second one.
                        message.copy(expansion = message.expansion + ("ignore" to "1"))
                    } else {
                        message
                    }
                },
            )
        }
    }

    fun unlockRecommendedResumeChat(action: ImCardAction.GreetRecommendResume, selectedJobId: Int? = null) {
        // Needs a recruiter session and a positive resume id, then a positive company id. Each
        // failure sets its own errorMessage.
        if (isRecruiter && action.resumeId > 0) {
            if (companyId > 0) {
                viewModelScope.launch {
                    // Without a job id, the action is parked until selectRecommendedResumeChatJob
                    // or dismissRecommendedResumeChatJobSelection resolves it. With a job id, the
                    // parked action is cleared.
                    if (selectedJobId == null) {
                        pendingRecommendedResumeChatAction = action
                        return@launch
                    }
                    pendingRecommendedResumeChatAction = null
                }
                return
            }
            _state.update { it.copy(errorMessage = "缺少企业身份，无法打招呼") }
        } else {
            _state.update { it.copy(errorMessage = "缺少求职者简历信息，无法打招呼") }
        }
    }

    fun clearRightsPurchasePrompt() {
        _state.update { it.copy(rightsPurchasePrompt = null) }
    }

    fun selectRecommendedResumeChatJob(job: ChatJobOption) {
        // Does nothing unless an action is pending and the job has a positive id. On an invalid
        // job the selection UI stays open.
        val pendingRecommendedResumeChatAction = pendingRecommendedResumeChatAction ?: return
        if (job.actualId <= 0) return
        _state.update { it.copy(recommendedResumeChatJobSelection = null) }
        // Re-entering with a non-null job id takes the branch that clears the pending action.
        unlockRecommendedResumeChat(pendingRecommendedResumeChatAction, job.actualId)
    }

    fun dismissRecommendedResumeChatJobSelection() {
        // Drops the parked action along with the prompt, so a later job selection returns early.
        pendingRecommendedResumeChatAction = null
        _state.update { it.copy(recommendedResumeChatJobSelection = null) }
    }

    /**
     * Written from coroutines on viewModelScope and from the public selection methods; it holds at
     * most one parked greeting.
     */
    private var pendingRecommendedResumeChatAction: com.solnevan.talent.core.im.ImCardAction.GreetRecommendResume? = null
}
