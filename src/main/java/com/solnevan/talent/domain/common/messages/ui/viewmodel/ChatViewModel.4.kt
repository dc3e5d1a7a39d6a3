/*
 * Loads a chat's conversation detail, publishes it through a StateFlow of ChatUiState, and then
 * runs follow-up steps that depend on the published values. refreshConversationDetail drives the
 * flow: it moves businessContextState through RESOLVING to READY or ERROR, writes the detail into
 * state, and pushes the phone and keyword rules from state to ChatOutgoingTextRules. It then loads
 * the urge config and may auto-request an urge reminder. That request needs the
 * localHistoryReadyForUrge flag, a loaded urgeConfig, no request already in flight, and at least
 * REQUEST_INTERVAL_MS since the last attempt.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ChatOutgoingTextRuleSet
import com.solnevan.talent.core.im.ChatOutgoingTextRules
import com.solnevan.talent.core.im.ImKitPluginActions
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.common.messages.urge.UrgeAutoCheck
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * isRecruiter picks which peer field fills otherUserCompanyName, and cardStateOwnerKey is the
 * owner passed to BusinessCardAuthorityStore for every scope this view model acquires.
 */
class ChatViewModel(
    private val imManager: AppIMProvider,
    private val messagesRepository: MessagesRepository,
    private val isRecruiter: Boolean,
    private val cardStateOwnerKey: String
) : ViewModel() {
    private var conversationDetail: ConversationItem? = null
    /**
     * This code only reads the flag; while it is false, a freshly loaded urge config does not
     * trigger a reminder request.
     */
    private var localHistoryReadyForUrge = false
    private var urgeConfig: ChatUrgeConfig? = null
    private var urgeReminderInFlight = false
    /**
     * Starts at 0, so the first request always clears the interval check because now minus 0 far
     * exceeds 60_000.
     */
    private var urgeReminderLastAtMs = 0L
    /**
     * Only positive ids are kept, so a convId of 0 becomes null.
     */
    private var resolvedConversationId: Int? = null
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    private suspend fun refreshConversationDetail() {
        // Without a numeric id or a non-blank SDK target there is nothing to look up, so the state
        // goes straight to ERROR with no network call.
        if (conversationId == null && sdkTargetId.isBlank()) {
            _state.update { it.copy(businessContextState = ChatBusinessContextState.ERROR) }
            return
        }
        _state.update { it.copy(businessContextState = ChatBusinessContextState.RESOLVING) }
        when (val result = messagesRepository.getConversationDetail(conversationId, sdkTargetId)) {
            is ApiResult.Success -> {
                resolvedConversationId = result.data.convId.takeIf { it > 0 }
                conversationDetail = result.data
                // These two calls run before state is updated, so they see the new
                // conversationDetail but the old ChatUiState.
                syncInteractiveOriginalCardStatesFromTimeline()
                schedulePeerUserInfoRefresh(reason = "detail_loaded")
                // isFavorited keeps the previous value when the peer is absent, and the job name
                // falls back from isActiveData.title to isActive to an empty string.
                _state.update { state ->
                    state.copy(
                        interviewDate = result.data.interviewInfo?.date.orEmpty(),
                        interviewTime = result.data.interviewInfo?.time.orEmpty(),
                        interviewStatusText = result.data.interviewInfo?.statusText.orEmpty(),
                        interviewId = result.data.interviewInfo?.interviewId ?: 0,
                        isApply = result.data.isApply == 1,
                        otherUserName = peerName,
                        otherUserImageUrl = peerAvatar,
                        isUnsuitableConversation = result.data.isUnsuitableConversation,
                        tipsRejectReasonOva = if (result.data.isUnsuitableConversation) "不合适" else "",
                        isFavorited = result.data.peer?.isFavorited ?: state.isFavorited,
                        otherUserCompanyName = if (isRecruiter) peerJobName else peerCompanyName,
                        otherUserJobName = result.data.peer?.isActiveData?.title
                            ?: result.data.peer?.isActive
                            ?: "",
                        isPeerInfoLoading = false,
                        isReminderExchange = result.data.isMuted == 1,
                        chatWindowMessageContent = result.data.windowMessage.orEmpty(),
                        chatLimitTips = result.data.chatLimitTips.orEmpty(),
                        phoneRegular = result.data.resolvedPhoneRegular,
                        regularSendAlertMessage = result.data.resolvedRegularSendAlertMessage,
                        regularReceiveAlertMessage = result.data.resolvedRegularReceiveAlertMessage,
                        prohibitedLexicon = result.data.resolvedProhibitedKeywords,
                        businessContextState = ChatBusinessContextState.READY
                    )
                }
                // The conversation is marked read only when no located message sent time is set,
                // which means a value of 0 or less.
                if (locatedMessageSentTime <= 0L) {
                    markConversationRead()
                }
                // This reads its rules from _state.value, so it must run after the update above,
                // or it would push the previous conversation's rules.
                syncOutgoingTextRules()
                refreshUrgePluginConfig()
                handleInformationStream(result.data.informationStream)
                applyRecruiterSubtitleMark(result.data.candidateNote)
                maybeStartFirstChatGuide(result.data)
            }

            else -> {
                // Any non-Success result only flips the context state, and earlier interview and
                // peer fields stay as they were.
                _state.update { it.copy(businessContextState = ChatBusinessContextState.ERROR) }
            }
        }
    }

    private fun acquireCardScope(scopeKey: String) {
        BusinessCardAuthorityStore.acquireScope(scopeKey, cardStateOwnerKey)
    }

    /**
     * Rules are keyed by sdkTargetId, not by the numeric conversation id.
     */
    private fun syncOutgoingTextRules() {
        ChatOutgoingTextRules.update(
            conversationId = sdkTargetId,
            rules = ChatOutgoingTextRuleSet(
                phonePattern = _state.value.phoneRegular,
                phoneAlertMessage = _state.value.regularSendAlertMessage,
                rejectReasonTips = _state.value.chatLimitTips,
                prohibitedKeywords = _state.value.prohibitedLexicon
            )
        )
    }


    /**
     * It returns silently when the id or either user id is missing, and a failed fetch keeps any
     * earlier urgeConfig.
     */
    private suspend fun refreshUrgePluginConfig() {
        val targetConversationId = conversationId ?: return
        val myUserId = imManager.getCurrentSdkUserId().orEmpty()
        val peerUserId = sdkTargetId
        if (myUserId.isBlank() || peerUserId.isBlank()) return
        when (val r = messagesRepository.getUrgeConfig(targetConversationId, myUserId, peerUserId)) {
            is ApiResult.Success -> {
                urgeConfig = r.data
                ImKitPluginActions.setUrgeConfig(
                    enabled = r.data.isUrgeEnabled,
                    displayName = r.data.displayName
                )
                // This is the entry-time check, and it still depends on the local-history flag.
                requestEntryUrgeReminderIfReady()
            }
            else -> return
        }
    }

    private suspend fun requestEntryUrgeReminderIfReady() {
        if (!localHistoryReadyForUrge) return
        requestUrgeReminderIfNeeded()
    }

    private suspend fun requestUrgeReminderIfNeeded() {
        val targetConversationId = conversationId ?: return
        val myUserId = imManager.getCurrentSdkUserId().orEmpty()
        val peerUserId = sdkTargetId
        if (myUserId.isBlank() || peerUserId.isBlank()) return
        // Only one request at a time, and none within the interval after the last one.
        if (urgeReminderInFlight) return
        val now = System.currentTimeMillis()
        // For example, with the last attempt at 1_000_000 and now at 1_030_000, the gap of 30_000
        // is below 60_000, so no request is made.
        if (now - urgeReminderLastAtMs < REQUEST_INTERVAL_MS) return

        val config = urgeConfig ?: return
        // Only the latest 50 local messages are passed to UrgeAutoCheck.
        val localMessages = imManager.fetchLocalHistory(sdkTargetId, 50)
        if (!UrgeAutoCheck.shouldAutoRequest(localMessages, config, myUserId, now)) return

        // The finally block clears the flag even if the request throws, and the timestamp is taken
        // after completion, so a failed attempt also starts a new 60-second interval.
        urgeReminderInFlight = true
        try {
            messagesRepository.requestUrgeReminder(
                conversationId = targetConversationId,
                myUserId = myUserId,
                peerUserId = sdkTargetId
            )
        } finally {
            urgeReminderInFlight = false
            urgeReminderLastAtMs = System.currentTimeMillis()
        }
    }

    private companion object {
        const val REQUEST_INTERVAL_MS = 60_000L
    }
}
