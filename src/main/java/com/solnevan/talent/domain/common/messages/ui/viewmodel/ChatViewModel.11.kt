/*
 * Holds the chat screen's state in a single StateFlow and drives three flows through the IM
 * provider and the messages repository. loadMore puts older history pages in front of the list,
 * send adds the sent text message at the end and records send errors, and onInputTextChanged
 * fetches keyword tips after a debounce. Every change goes through _state.update, so coroutines
 * that finish together build on the latest state instead of overwriting it.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMException
import com.solnevan.talent.core.im.IMMessage
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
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
     * Holds the pending tip lookup so that each keystroke cancels the previous lookup and only the
     * latest input can publish tips.
     */
    private var keywordTipsJob: Job? = null

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Set synchronously on every keystroke, before any tip coroutine starts.
     */
    var currentInputText: String = ""
        private set

    fun loadMore() {
        val cur = _state.value
        // Paging starts from the first, oldest message, so an empty list has no anchor and nothing
        // loads.
        val oldest = cur.messages.firstOrNull() ?: return
        if (!cur.hasMore) return
        viewModelScope.launch {
            val earlier: List<IMMessage> = imManager.fetchHistory(
                targetId = getSdkTargetId(),
                beforeTimeMs = oldest.sentTime,
                count = 20,
            )
            // This cur shadows the outer snapshot and sees the messages as of this update, so
            // duplicates are checked against the latest list.
            _state.update { cur ->
                val existing = cur.messages.map { it.messageId }.toHashSet()
                val meId = imManager.getCurrentSdkUserId()
                val newOnes = earlier
                    .map { it.toUi(meId) }
                    .filter { it.messageId !in existing }
                // A full page means more history may exist: 20 results keep hasMore true, while 7
                // set it false and later calls return early.
                cur.copy(
                    messages = newOnes + cur.messages,
                    hasMore = earlier.size >= 20,
                )
            }
            syncInteractiveOriginalCardStatesFromTimeline()
        }
    }

    fun send(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        val target = getSdkTargetId()
        if (target.isEmpty()) return
        // isSending is set before launching, so a second tap ignores the request while the first
        // send is still running.
        if (_state.value.isSending) return
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            try {
                val sent = imManager.sendText(getSdkTargetId(), trimmed)
                _state.update {
                    it.copy(
                        isSending = false,
                        messages = it.messages + sent.toUi(imManager.getCurrentSdkUserId(), forceSelf = true),
                    )
                }
                requestUrgeReminderIfNeeded()
            } catch (t: IMException) {
                // Only IMException is caught here; it clears isSending and stores a user-facing
                // error text.
                _state.update { it.copy(isSending = false, errorMessage = ImConnectionUserMessages.sendFailure(t)) }
            }
        }
    }

    fun onInputTextChanged(text: String) {
        currentInputText = text
        keywordTipsJob?.cancel()
        val trimmed = text.trim()
        if (trimmed.isEmpty()) {
            // Blank input clears the tips, but only touches state when there are tips to clear.
            if (_state.value.keywordTips.isNotEmpty()) {
                _state.update { it.copy(keywordTips = emptyList()) }
            }
            return
        }
        keywordTipsJob = viewModelScope.launch {
            runCatching {
                // Debounce; results are dropped if the input changed meanwhile.
                delay(300)
                // Typing "ab" then "abc" within 300 ms makes the "ab" lookup stop here, and the
                // second check drops a response that arrives after the text changed.
                if (getCurrentInputText().trim() != trimmed) return@launch
                when (val result = messagesRepository.getKeywordTips(trimmed)) {
                    is ApiResult.Success -> {
                        if (getCurrentInputText().trim() != trimmed) return@launch
                        val tips = result.data.list.orEmpty().filter { it.text.isNotBlank() }
                        _state.update { it.copy(keywordTips = tips) }
                    }

                    else -> {
                        // Any non-success result clears the tips.
                        _state.update { it.copy(keywordTips = emptyList()) }
                    }
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                _state.update { it.copy(keywordTips = emptyList()) }
            }
        }
    }

}
