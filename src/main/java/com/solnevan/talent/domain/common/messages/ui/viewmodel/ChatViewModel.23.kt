/*
 * Holds the chat screen's blacklist state for the current peer and exposes it as a read-only
 * StateFlow of ChatUiState. Adding and removing call the server repository first; only on success
 * is the IM SDK updated, and then the toast and the blacklist flag are set. Failures go into the
 * error field instead. Loading reads the server's flag behind an in-progress flag, and a companion
 * helper gives a default interview time one day ahead.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    internal val imManager: AppIMProvider,
    internal val messagesRepository: MessagesRepository
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each change is made to the latest state and
     * other fields are kept.
     */
    internal val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    companion object {
        // Same time tomorrow, in epoch seconds.
        fun defaultInterviewTime(): Long {
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_YEAR rolls over month and year ends, so Dec 31 gives Jan 1 of the
            // next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            // Integer division drops the milliseconds, e.g. 1700086400123 ms becomes 1700086400 s.
            return calendar.timeInMillis / 1000
        }
    }

    fun addPeerToBlacklist() {
        // A peer id of zero or less stops the call before any network work and only sets an error.
        if (peerUserId <= 0) {
            _state.update { it.copy(error = "\u65e0\u6cd5\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.addBlacklist(peerUserId, "im")) {
                is ApiResult.Success -> {
                    // The server call decides the outcome; the IM SDK sync only changes the wording.
                    val synced = runCatching { imManager.addToBlacklist(sdkTargetId) }.getOrDefault(false)
                    _state.update {
                        it.copy(
                            toastMessage = if (synced) {
                                "\u5df2\u52a0\u5165\u9ed1\u540d\u5355"
                            } else {
                                "\u5df2\u52a0\u5165\u9ed1\u540d\u5355\uff0c\u6d88\u606f\u62e6\u622a\u53ef\u80fd\u5ef6\u8fdf\u751f\u6548"
                            },
                            isPeerBlacklisted = true
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    // A blank server message falls back to the fixed failure text.
                    it.copy(error = result.message.ifBlank { "\u64cd\u4f5c\u5931\u8d25" })
                }
                is ApiResult.Exception -> _state.update { it.copy(error = "\u64cd\u4f5c\u5931\u8d25") }
            }
        }
    }

    fun removePeerFromBlacklist() {
        // This is the same id guard as in addPeerToBlacklist.
        if (peerUserId <= 0) {
            _state.update { it.copy(error = "\u65e0\u6cd5\u83b7\u53d6\u5bf9\u65b9\u4fe1\u606f") }
            return
        }
        viewModelScope.launch {
            when (val result = messagesRepository.removeBlacklist(peerUserId, "im")) {
                is ApiResult.Success -> {
                    // The server call decides the outcome; the IM SDK sync only changes the wording.
                    val synced = runCatching { imManager.removeFromBlacklist(sdkTargetId) }.getOrDefault(false)
                    _state.update {
                        it.copy(
                            toastMessage = if (synced) {
                                "\u5df2\u79fb\u51fa\u9ed1\u540d\u5355"
                            } else {
                                "\u5df2\u79fb\u51fa\u9ed1\u540d\u5355\uff0c\u6d88\u606f\u6062\u590d\u53ef\u80fd\u5ef6\u8fdf\u751f\u6548"
                            },
                            isPeerBlacklisted = false
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(error = result.message.ifBlank { "\u64cd\u4f5c\u5931\u8d25" })
                }
                is ApiResult.Exception -> _state.update { it.copy(error = "\u64cd\u4f5c\u5931\u8d25") }
            }
        }
    }

    fun loadPeerBlacklistState() {
        // The call is skipped for an invalid peer or while an earlier load still has
        // isLoadingBlacklistState set.
        if (peerUserId > 0 && !_state.value.isLoadingBlacklistState) {
            viewModelScope.launch {
                _state.update { it.copy(isLoadingBlacklistState = true) }
                when (val result = messagesRepository.isBlacklisted(peerUserId, "im")) {
                    is ApiResult.Success -> _state.update {
                        it.copy(isPeerBlacklisted = result.data, isLoadingBlacklistState = false)
                    }
                    is ApiResult.Error -> _state.update { it.copy(isLoadingBlacklistState = false) }
                    is ApiResult.Exception -> _state.update { it.copy(isLoadingBlacklistState = false) }
                }
            }
        }
    }
}
