/*
 * Drives a chat screen: it exposes ChatUiState through a read-only StateFlow, fills it from local
 * history on the first load, and refreshes the conversation detail shortly afterward.
 * connectIMInBackground makes sure the IM link is up and refreshes the peer's info once it is.
 * initialLoaded stops the first load from running twice, and localHistoryReadyForUrge is set only
 * after local history is in state.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.domain.common.messages.session.ChatFirstFrameBridge
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val imManager: AppIMProvider,
    private val imConnectionSupervisor: ImConnectionSupervisor,
) : ViewModel() {
    /**
     * Set on the first loadInitial call and never reset, so later calls return at once.
     */
    private var initialLoaded = false
    /**
     * Turns true only after local messages are in state, right before
     * requestEntryUrgeReminderIfReady runs.
     */
    private var localHistoryReadyForUrge = false
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /** 后台确保 IM 已连接，已连接或连接成功后刷新对方资料 */
    private fun connectIMInBackground() {
        viewModelScope.launch {
            if(imManager.isConnected()){
                MessagePerfTrace.mark("chat_connect_skip_connected")
                schedulePeerUserInfoRefresh("already_connected")
                return@launch
            }
            // Reached only when not yet connected; the peer refresh is scheduled only if the
            // result reports connected, so a failed attempt skips it.
            val connection = imConnectionSupervisor.ensureConnectedNow("chat_detail")
            if (connection.connected) {
                schedulePeerUserInfoRefresh("connect_success")
            }
        }
    }
    /** 初次加载：先读本地历史，再异步拉取会话详情 */
    fun loadInitial() {
        if (initialLoaded) return
        initialLoaded = true
        viewModelScope.launch {
            // Waits at most 600 ms; the result is only traced, and loading goes on whether it is
            // true or false.
            val firstFrameReady = ChatFirstFrameBridge.awaitReady(sdkTargetId, 600L)
            val localStartedAt = MessagePerfTrace.now()
            val target = sdkTargetId
            // With an empty target the load stops after a trace mark, and messages stay as they
            // were.
            if (target.isEmpty()) {
                MessagePerfTrace.since("chat_local_initial_missing_target", localStartedAt)
                return@launch
            }
            // A full page of 30 sets hasMoreLocal, for example 30 gives true and 12 gives false.
            val local = imManager.fetchLocalHistory(target, 30)
            _state.update { current ->
                current.copy(
                    messages = local.map { it.toUi(imManager.currentSdkUserId) },
                    hasMoreLocal = local.size >= 30,
                )
            }
            // Unread is cleared only when locatedMessageSentTime is zero or negative.
            if (locatedMessageSentTime <= 0L) {
                imManager.clearUnread(target)
                markConversationRead()
            }
            syncInteractiveOriginalCardStatesFromTimeline()
            localHistoryReadyForUrge = true
            requestEntryUrgeReminderIfReady()
            MessagePerfTrace.since(
                "chat_local_initial_loaded",
                localStartedAt,
                "count=${local.size} firstFrameReady=$firstFrameReady",
            )
        }
        // 延迟 300ms 后静默刷新一次会话详情
        viewModelScope.launch {
            // Runs apart from the local load above, so the detail refresh may finish before or
            // after the history is shown.
            delay(300L)
            val detailStartedAt = MessagePerfTrace.now()
            refreshConversationDetail()
            MessagePerfTrace.since("chat_detail_refresh_done", detailStartedAt, "convId=$conversationId")
        }
    }
}
