/*
 * Drives a search screen over one conversation's locally stored messages. The route args read at
 * construction fix the peer name and the target id for the life of the view model. updateKeyword
 * debounces typing and starts search. search makes sure the IM connection is up, queries local
 * messages, maps them into ChatSearchMessage rows and publishes them with their count through the
 * state flow. clearError resets the error the view reads.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

@HiltViewModel
class ChatHistorySearchViewModel @Inject constructor(
    private val imManager: AppIMProvider,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Route args are decoded as raw JSON first, then as URI-encoded JSON; defaults are used otherwise.
    private val args: ChatRouteArgs = run {
        // A missing key is treated like a blank string, so the defaults are used.
        val raw = savedStateHandle.get<String>("args") ?: ""
        if (raw.isBlank()) {
            ChatRouteArgs()
        } else {
            runCatching {
                // With a nullable serializer a JSON null decodes to null and falls through to the
                // next attempt, ending at the defaults.
                RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer().nullable, raw)
            }.getOrNull() ?: runCatching {
                RouteArgCodec.json.decodeFromString(ChatRouteArgs.serializer().nullable, Uri.decode(raw))
            }.getOrNull() ?: ChatRouteArgs()
        }
    }
    val peerName: String = args.peerName
    private val sdkTargetId: String = args.sdkTargetId

    private val _state = MutableStateFlow(ChatHistorySearchUiState())
    val state: StateFlow<ChatHistorySearchUiState> = _state.asStateFlow()

    /**
     * Holds the pending debounced search so the next keystroke can cancel it.
     */
    private var searchJob: Job? = null

    fun updateKeyword(value: String) {
        _state.update { it.copy(keyword = value) }
        // Cancelling first keeps a slower search for an earlier keyword from overwriting newer
        // results.
        searchJob?.cancel()
        val keyword = value.trim()
        // Whitespace-only input clears the results at once and starts no search.
        if (keyword.isBlank()) {
            _state.update { it.copy(results = emptyList(), total = 0, isLoading = false) }
            return
        }
        searchJob = viewModelScope.launch {
            // Debounce: if "a" then "ab" are typed within 250 ms, only "ab" is searched.
            delay(250)
            search(keyword)
        }
    }

    private suspend fun search(keyword: String) {
        // Without a target id nothing is queried; the error is set and isLoading is left as it
        // was.
        if (sdkTargetId.isBlank()) {
            _state.update { it.copy(errorMessage = "会话信息异常") }
            return
        }
        _state.update { it.copy(isLoading = true) }
        imConnectionSupervisor.ensureConnectedNow("chat_history_search")
        val localMessages = imManager.searchLocalMessages(
            targetId = sdkTargetId,
            keyword = keyword
        ).map { message ->
            ChatSearchMessage(
                id = message.messageId,
                msgType = toSearchMessageType(message.objectName),
                content = message.textContent.orEmpty(),
                createdAt = message.sentTime / 1000L
            )
        }
        // total always equals the size of results, because both come from the same list.
        _state.update {
            it.copy(
                isLoading = false,
                results = localMessages,
                total = localMessages.size
            )
        }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    /**
     * Any object name not listed maps to null rather than a type label.
     */
    private fun toSearchMessageType(objectName: String): String? {
        return when (objectName) {
            "RC:RcCmd" -> "recall"
            "RC:RcNtf" -> "recall"
            "RC:VcMsg" -> "voice"
            "RC:FileMsg" -> "file"
            "RC:GIFMsg" -> "image"
            "RC:ImgMsg" -> "image"
            "RC:LBSMsg" -> "location"
            "RC:SightMsg" -> "video"
            else -> null
        }
    }
}
