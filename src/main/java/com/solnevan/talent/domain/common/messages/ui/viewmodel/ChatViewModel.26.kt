/*
 * Keeps the chat screen's state in one StateFlow and changes it from two sources: recruiter tag
 * actions that call MessagesRepository, and IM flows collected in viewModelScope. Each tag action
 * sets isSavingCandidateTags before its network call and clears it in every result branch. That
 * flag also makes later tag calls return early until the request finishes. Incoming IM messages
 * are filtered, recorded in the edit and recall history maps, and appended. Expansion updates
 * re-query each affected message and merge selected fields into the matching rows.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.IMMessageExpansionUpdate
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ChatSettingsTagSummary
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val tokenStorage: TokenStorage,
    private val messagesRepository: MessagesRepository,
    private val imManager: AppIMProvider,
) : ViewModel() {

    /**
     * Read once at construction, so a value of zero or below turns off both tag actions for this
     * ViewModel's lifetime.
     */
    private val companyId = tokenStorage.getCompanyId()
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()
    /**
     * The role check ignores case, so "Recruiter" also counts.
     */
    private val isRecruiter = tokenStorage.getCurrentRole().equals("recruiter", ignoreCase = true)

    fun saveCandidateTags(tagIds: Set<Int>) {
        // Returns without any state change for non-recruiters, a missing company or peer id, or
        // while another tag request is running.
        if (!isRecruiter || companyId <= 0 || peerUserId <= 0 || _state.value.isSavingCandidateTags) return
        viewModelScope.launch {
            // The busy flag is set inside the coroutine, before the suspending repository call.
            _state.update {
                it.copy(
                    isSavingCandidateTags = true,
                )
            }
            // Each of the three ApiResult branches clears isSavingCandidateTags, so the flag
            // cannot stay set after any of these results.
            when (
                val result = messagesRepository.setCandidateTags(
                    companyId = companyId,
                    candidateUserId = peerUserId,
                    tagIds = tagIds.toList(),
                )
            ) {
                is ApiResult.Success -> {
                    _state.update { current ->
                        val allTags = current.candidateTags
                        // The summary is rebuilt only from tags already in candidateTags. For
                        // example, tagIds {3, 9} with candidateTags ids {3, 5} stores both 3 and 9
                        // as selected, but the summary holds only tag 3.
                        val selectedTags = allTags.filter { tagIds.contains(it.id) }
                            .map { ChatSettingsTagSummary(id = it.id, tagName = it.tagName, tagType = it.tagType) }
                        // A null chatSettingsSummary stays null; only an existing summary gets its
                        // tags replaced.
                        current.copy(
                            isSavingCandidateTags = false,
                            selectedCandidateTagIds = tagIds,
                            chatSettingsSummary = current.chatSettingsSummary?.copy(tags = selectedTags),
                            actionMessage = "标签已保存",
                        )
                    }
                }
                is ApiResult.Error -> {
                    // The server's message is shown unless it is blank, in which case the fixed
                    // failure text is used.
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            actionError = result.message.ifBlank { "保存失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    // The Exception branch always shows the fixed failure text.
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            actionError = "保存失败",
                        )
                    }
                }
            }
        }
    }

    fun addCandidateTag(tagName: String) {
        // Trimming happens before the blank check and before sending, so "  a " is sent as "a" and
        // "   " sends nothing.
        val trimmedTagName = tagName.trim()
        if (!isRecruiter || companyId <= 0 || trimmedTagName.isBlank() || _state.value.isSavingCandidateTags) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isSavingCandidateTags = true,
                )
            }
            // Unlike saveCandidateTags, this path does not check peerUserId, because the tag is
            // created for the company.
            when (val result = messagesRepository.addCandidateTag(companyId, trimmedTagName)) {
                is ApiResult.Success -> {
                    // The returned tag is appended, and distinctBy keeps the first entry with each
                    // id, so an existing tag wins over the returned copy. Entries with an id of
                    // zero or below, or a blank name, are then dropped.
                    _state.update { current ->
                        val candidateTags = (current.candidateTags + result.data)
                            .distinctBy { it.id }
                            .filter { it.id > 0 && it.tagName.isNotBlank() }
                        // The new tag's id is added to the selection, so a newly created tag
                        // starts out selected.
                        val selectedTagIds = current.selectedCandidateTagIds + result.data.id
                        current.copy(
                            isSavingCandidateTags = false,
                            candidateTags = candidateTags,
                            selectedCandidateTagIds = selectedTagIds,
                            chatSettingsSummary = current.chatSettingsSummary?.copy(
                                tags = candidateTags.filter { selectedTagIds.contains(it.id) }
                                    .map { ChatSettingsTagSummary(id = it.id, tagName = it.tagName, tagType = it.tagType) }
                            ),
                            actionMessage = "标签已添加",
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            actionError = result.message.ifBlank { "添加失败" },
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(
                            isSavingCandidateTags = false,
                            actionError = "添加失败",
                        )
                    }
                }
            }
        }
    }

    /**
     * Collects every IM batch while the ViewModel lives, and keeps only messages meant for this
     * conversation.
     */
    private fun observeIncoming() {
        viewModelScope.launch {
            imManager.incomingMessages.collect { messages ->
                val relevant = messages.filter { message ->
                    message.from == peerImAccount || _state.value.messages.any { it.gid == message.gid }
                }
                if (relevant.isEmpty()) return@collect
                // The localId set is taken from the state before mapping and is used to drop
                // duplicates.
                val existing = _state.value.messages.map { it.localId }.toSet()
                val newItems = relevant
                    .map { message ->
                        val item = message.toUi()
                        // An edit history entry is recorded only for inline-editable items that
                        // have both a gid and a uid. If editBaseText is null, the current text is
                        // used as the original.
                        if (item.canInlineEdit && message.gid.isNotBlank() && message.uid.isNotBlank()) {
                            editHistoryByGid[message.gid] = ChatEditHistoryTarget(
                                messageGid = message.gid,
                                messageUid = message.uid,
                                messageId = item.localId,
                                editableText = item.text,
                                originalEditableText = item.editBaseText ?: item.text,
                                editVisibleRecipientIds = item.editVisibleRecipientIds,
                                editVisibleRecipientNames = item.editVisibleRecipientNames,
                                editVisibleAll = item.editVisibleAll,
                            )
                        }
                        // A recall entry needs only a gid. recalledAt starts as null, and blank
                        // text is stored as a null replacement.
                        if (item.recallable && message.gid.isNotBlank()) {
                            recallHistoryByGid[message.gid] = ChatRecallHistoryTarget(
                                messageGid = message.gid,
                                messageUid = message.uid,
                                messageId = item.localId,
                                recalledAt = null,
                                replacementOriginalText = item.text.takeIf { text -> text.isNotBlank() },
                            )
                        }
                        item
                    }
                    .filterNot { it.localId in existing }
                if (newItems.isEmpty()) return@collect
                // New items are appended after the existing list, and messagesPage is reset to 1.
                _state.update { it.copy(messages = it.messages + newItems, messagesPage = 1) }
                // Called only when at least one new item was appended.
                imManager.markAllMessagesAsRead()
            }
        }
    }

    private fun observeMessageExpansionUpdates() {
        viewModelScope.launch {
            imManager.messageExpansionUpdates.collect { updates ->
                if (!_state.value.messages.any { it.gid.isNotBlank() && it.gid in updates.map(IMMessageExpansionUpdate::messageGid) }) return@collect
                updates.forEach { update ->
                    if (update.messageGid.isBlank()) return@forEach
                    // The lookup reports through a callback; a null result leaves the state
                    // unchanged.
                    imManager.queryMessage(update.messageGid) { message ->
                        message?.let { updatedMessage ->
                            _state.update { current ->
                                current.copy(
                                    messages = current.messages.map { item ->
                                        if (item.gid != updatedMessage.gid) return@map item
                                        // Only the fields listed below are taken from the
                                        // re-queried message; all other fields of the row stay as
                                        // they were.
                                        val edited = updatedMessage.toUi()
                                        // Empty recipient id and name lists from the update keep
                                        // the row's previous lists. editVisibleAll, the quote
                                        // fields and recallable are always overwritten.
                                        item.copy(
                                            localId = edited.localId,
                                            text = edited.text,
                                            isEdited = edited.isEdited,
                                            canInlineEdit = edited.canInlineEdit,
                                            editVisibleRecipientIds = edited.editVisibleRecipientIds.ifEmpty { item.editVisibleRecipientIds },
                                            editVisibleRecipientNames = edited.editVisibleRecipientNames.ifEmpty { item.editVisibleRecipientNames },
                                            editVisibleAll = edited.editVisibleAll,
                                            quotedBody = edited.quotedBody,
                                            quotedAuthor = edited.quotedAuthor,
                                            quotedGeometry = edited.quotedGeometry,
                                            recallable = edited.recallable,
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
