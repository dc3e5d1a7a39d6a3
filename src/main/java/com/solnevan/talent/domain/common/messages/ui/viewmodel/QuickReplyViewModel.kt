/*
 * Holds the quick-reply phrase screen's state in one StateFlow and changes it through the settings
 * repository, with every call tagged with the current role type. Loading splits the fetched
 * phrases into custom and system groups and shows custom ones first. Adding, editing and deleting
 * patch the list in place. Overrides, override resets and pin toggles reload the whole list
 * instead. Each outcome sets a toast message that stays until clearToast is called.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuickReplyViewModel @Inject constructor(
    private val repo: ImSettingsRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    private val _state = MutableStateFlow(QuickReplyUiState())
    val state: StateFlow<QuickReplyUiState> = _state.asStateFlow()

    /**
     * Loading starts as soon as the view model is built, so state shows isLoading true before any
     * screen collects it.
     */
    init { load() }

    fun load() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching {
                repo.getPhraseListData(roleType = currentRoleType())
            }.onSuccess { payload ->
                val list = payload.list.orEmpty()
                // Absent grouped lists are derived from the flat list, and a null isSystem counts
                // as custom: [A(null), B(true)] gives custom [A], system [B], phrases [A, B].
                val custom = payload.custom ?: list.filter { it.isSystem != true }
                val system = payload.system ?: list.filter { it.isSystem == true }
                _state.update {
                    it.copy(
                        // Display: custom first, then system.
                        phrases = custom + system,
                        systemPhrases = system,
                        customPhrases = custom,
                        isLoading = false,
                    )
                }
            }.onFailure {
                // On failure the previous phrases are kept, so a failed reload never empties the
                // screen.
                _state.update { s -> s.copy(isLoading = false) }
            }
        }
    }

    fun addPhrase(content: String, parentId: Int = 0) {
        // Blank input returns silently, with no toast and no repository call.
        if (content.isBlank()) return
        viewModelScope.launch {
            runCatching {
                repo.addPhrase(content, roleType = currentRoleType(), parentId = parentId)
            }.onSuccess { created ->
                if (parentId > 0) {
                    // load() launches its own coroutine, so this toast is set before the reload
                    // ends; load's copy calls keep toastMessage, so the toast survives.
                    load()  // an override of an existing phrase is picked up by a full reload
                    _state.update { it.copy(toastMessage = "已保存") }
                } else {
                    // A new phrase goes to the end of phrases, after any system phrases, until the
                    // next load restores the custom-first order.
                    _state.update {
                        it.copy(
                            phrases = it.phrases + created,
                            customPhrases = it.customPhrases + created,
                            toastMessage = "已添加",
                        )
                    }
                }
            }.onFailure { e ->
                _state.update { it.copy(toastMessage = e.message ?: "保存失败") }
            }
        }
    }

    fun updatePhrase(id: Int, content: String) {
        viewModelScope.launch {
            runCatching { repo.updatePhrase(id, content) }
                .onSuccess {
                    // Only entries whose id matches are rewritten; systemPhrases is left as it
                    // was.
                    _state.update { s ->
                        s.copy(
                            phrases = s.phrases.map { if (it.id == id) it.copy(content = content) else it },
                            customPhrases = s.customPhrases.map { if (it.id == id) it.copy(content = content) else it },
                            toastMessage = "已更新",
                        )
                    }
                }
                .onFailure { e -> _state.update { it.copy(toastMessage = e.message ?: "更新失败") } }
        }
    }

    fun deletePhrase(id: Int) {
        viewModelScope.launch {
            runCatching { repo.deletePhrase(id) }
                .onSuccess {
                    // Removal filters by id on both lists; a missing id leaves them unchanged but
                    // still shows the success toast.
                    _state.update { s ->
                        s.copy(
                            phrases = s.phrases.filterNot { it.id == id },
                            customPhrases = s.customPhrases.filterNot { it.id == id },
                            toastMessage = "已删除",
                        )
                    }
                }
                .onFailure { e -> _state.update { it.copy(toastMessage = e.message ?: "删除失败") } }
        }
    }

    /** Resets the personal override of the phrase with the given parent id, then reloads. */
    fun resetPhraseOverride(parentId: Int) {
        viewModelScope.launch {
            runCatching { repo.resetPhraseOverride(parentId) }
                .onSuccess {
                    // The toast is set before reloading, and load keeps it while it refreshes the
                    // lists.
                    _state.update { it.copy(toastMessage = "已还原") }
                    load()
                }
                .onFailure { e -> _state.update { it.copy(toastMessage = e.message ?: "还原失败") } }
        }
    }

    fun togglePhrasePin(id: Int) {
        viewModelScope.launch {
            runCatching { repo.togglePhrasePin(id) }
                .onSuccess { _state.update { it.copy(toastMessage = "已更新") }; load() }
                .onFailure { e -> _state.update { it.copy(toastMessage = e.message ?: "操作失败") } }
        }
    }

    /**
     * The UI calls this after showing a toast, so that the same message is not shown again.
     */
    fun clearToast() = _state.update { it.copy(toastMessage = null) }

    /**
     * A blank stored role falls back to job_seeker, so every repository call gets a non-blank role
     * type.
     */
    private fun currentRoleType(): String =
        tokenManager.currentRoleType().ifBlank { "job_seeker" }
}
