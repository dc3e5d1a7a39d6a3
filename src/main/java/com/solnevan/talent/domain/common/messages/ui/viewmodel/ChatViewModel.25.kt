/*
 * Keeps a recruiter's chat-screen state in one StateFlow and offers two recruiter-only actions:
 * saving a note and follow label for the chat peer, and loading the company's candidate tags along
 * with the tags selected for that peer. Each action checks a busy flag in the current state, sets
 * it, calls MessagesRepository inside viewModelScope, then clears the flag and writes either the
 * result or an error message into the state. Both actions need a positive companyId and peer user
 * id. Saving may first reload the conversation detail to get the peer id.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val isRecruiter: Boolean,
    private val companyId: Int
) : ViewModel() {

    /**
     * This is the only mutable copy of the state, and the UI reads the read-only state view.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    fun saveCandidateNote(label: Int, note: String) {
        // The busy flag is checked before launching, so a second save request made while one is
        // running is ignored.
        if (!isRecruiter || _state.value.isSavingCandidateNote) return
        val trimmedNote = note.trim()
        viewModelScope.launch {
            _state.update {
                it.copy(isSavingCandidateNote = true)
            }
            // The peer id may still be unset until the conversation detail loads, so it is fetched
            // once before the save gives up.
            if (peerUserId <= 0) {
                loadConversationDetailForSettings()
            }
            if (companyId <= 0 || peerUserId <= 0) {
                _state.update { it.copy(isSavingCandidateNote = false, candidateNoteError = "会话信息未就绪，请退出重进后再试") }
                return@launch
            }
            when (val result = messagesRepository.saveCandidateNote(companyId, peerUserId, label, trimmedNote)) {
                is ApiResult.Success -> {
                    val saved = result.data
                    // Keep the submitted label and note when the server returns an unset label or a different note
                    val savedLabel = saved.label.takeIf { it != 0 || label == 0 } ?: label
                    // For example, submitting " hi " sends "hi". If the server echoes null or
                    // "hello", "hi" is kept.
                    val savedNote = saved.note?.trim()?.takeIf { it == trimmedNote } ?: trimmedNote
                    // When the note is empty, the case remark falls back to the peer's job name.
                    val caseRemark = savedNote.ifEmpty { peerJobName }
                    val currentNote = saved.copy(label = savedLabel, note = savedNote)
                    _state.update {
                        it.copy(
                            isSavingCandidateNote = false,
                            candidateNoteInfo = "备注已保存",
                            caseRemark = caseRemark,
                            hasServerNote = savedNote.isNotEmpty(),
                            candidateNote = currentNote,
                            chatSettingsSummary = it.chatSettingsSummary?.copy(
                                noteText = savedNote,
                                followStatusText = candidateFollowStatusText(savedLabel)
                            )
                        )
                    }
                }
                is ApiResult.Error -> {
                    // A blank server message is replaced by a generic failure message.
                    _state.update { it.copy(isSavingCandidateNote = false, candidateNoteError = result.message.ifBlank { "保存失败" }) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isSavingCandidateNote = false, candidateNoteError = "保存失败") }
                }
            }
        }
    }

    fun loadCandidateTags() {
        // Unlike saving, this does not try to load a missing peer id; it just returns.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isLoadingCandidateTags) return
        viewModelScope.launch {
            _state.update {
                it.copy(isLoadingCandidateTags = true)
            }
            val tagsResult = messagesRepository.getCandidateTags(companyId)
            // The two requests run one after the other, not in parallel.
            val selectedResult = messagesRepository.getCandidateTagIds(companyId, peerUserId)
            when {
                tagsResult is ApiResult.Success && selectedResult is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoadingCandidateTags = false,
                            candidateTags = tagsResult.data.filter { tag -> tag.id > 0 && tag.tagName.isNotBlank() },
                            candidateSelectedTagIds = selectedResult.data.toSet()
                        )
                    }
                }
                else -> {
                    // If either call fails, the previous tags stay unchanged and the error goes
                    // into candidateNoteError, the same field that note saving uses.
                    _state.update {
                        it.copy(isLoadingCandidateTags = false, candidateNoteError = "标签加载失败")
                    }
                }
            }
        }
    }

}
