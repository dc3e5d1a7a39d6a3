/*
 * Keeps the chat screen's state in one StateFlow and reports each outcome there: call-limit
 * checks, contact-exchange requests, and quick-phrase loading and adding. Callers only observe the
 * read-only state. Every method writes through _state.update, which applies each change to the
 * latest value so overlapping changes merge instead of overwriting each other. Methods that need a
 * conversation id stop early and set errorMessage while it is null.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Calendar

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val imSettingsRepository: ImSettingsRepository
) : ViewModel() {

    /**
     * The only mutable copy of the screen state; outside code sees it through state.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    companion object {
        /** Default interview time: one day from now, in epoch seconds. */
        fun defaultInterviewTime(): Long {
            val calendar = Calendar.getInstance()
            // Adding a calendar day in the default time zone keeps the local clock time, so across
            // a daylight-saving change the gap can be 23 or 25 hours.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            // Integer division truncates to whole seconds.
            return calendar.timeInMillis / 1000
        }
    }

    /**
     * Returns true only when the requested mode's flag is 1 and allowed is 1. The mode check runs
     * first, so a disabled mode is refused even if allowed is 1. Server refusals go to
     * toastMessage and request failures go to errorMessage. Example: isVideo true, videoEnabled 1,
     * allowed 0 gives a toast and returns false.
     */
    suspend fun checkCallLimitAllowed(isVideo: Boolean): Boolean {
        val conversationId = getConversationId()
        if (conversationId == null) {
            _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后发起通话") }
            return false
        }
        return when (val result = messagesRepository.getCallLimitStatus(conversationId)) {
            is ApiResult.Success -> {
                val data = result.data
                val modeEnabled = if (isVideo) data.videoEnabled == 1 else data.audioEnabled == 1
                if (!modeEnabled) {
                    _state.update {
                        // A null or blank server message falls back to fixed text.
                        it.copy(toastMessage = data.message?.takeIf { message -> message.isNotBlank() } ?: "当前暂不支持该通话方式")
                    }
                    false
                } else if (data.allowed == 1) {
                    true
                } else {
                    _state.update {
                        it.copy(toastMessage = data.message?.takeIf { message -> message.isNotBlank() } ?: "暂时无法发起通话")
                    }
                    false
                }
            }
            is ApiResult.Error -> {
                // A blank error message from the server is replaced by the fixed fallback.
                _state.update { it.copy(errorMessage = result.message.ifBlank { "通话校验失败" }) }
                false
            }
            is ApiResult.Exception -> {
                _state.update { it.copy(errorMessage = "通话校验失败") }
                false
            }
        }
    }

    fun applyContact(contactType: String) {
        val conversationId = getConversationId()
        // Needs both a conversation id and a non-blank target; the launched request's result is
        // not read here.
        if (conversationId != null && getSdkTargetId().isNotBlank()) {
            viewModelScope.launch {
                messagesRepository.applyContact(conversationId, contactType)
            }
            return
        }
        _state.update { it.copy(errorMessage = "会话信息正在加载，请稍后交换联系方式") }
    }

    fun loadQuickPhrases() {
        // Skips the call while a load is already in flight.
        if (_state.value.isLoadingQuickPhrases) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingQuickPhrases = true) }
            // Both branches reset isLoadingQuickPhrases, so a failure does not block later loads.
            runCatching { imSettingsRepository.getPhraseList(currentRoleType()) }
                .onSuccess { list ->
                    // Blank phrases are not shown
                    _state.update { state ->
                        state.copy(
                            quickPhrases = list.filter { !it.content.isBlank() },
                            isLoadingQuickPhrases = false
                        )
                    }
                }
                .onFailure {
                    _state.update { state ->
                        state.copy(errorMessage = "常用语加载失败", isLoadingQuickPhrases = false)
                    }
                }
        }
    }

    fun addQuickPhraseFromMessage(content: String) {
        val text = content.trim()
        if (text.isBlank()) return
        viewModelScope.launch {
            runCatching { imSettingsRepository.addPhrase(text, currentRoleType()) }
                .onSuccess { phrase ->
                    _state.update { state ->
                        state.copy(
                            quickPhrases = (state.quickPhrases + phrase).filter { !it.content.isBlank() },
                            toastMessage = "已添加常用语"
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { state -> state.copy(errorMessage = e.message ?: "添加常用语失败") }
                }
        }
    }
}
