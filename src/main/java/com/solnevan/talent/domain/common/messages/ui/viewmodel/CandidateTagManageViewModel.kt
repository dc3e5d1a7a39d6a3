/*
 * Holds one company's candidate tags in a single state stream that the screen observes, and loads
 * them as soon as the view model is created. Load, add and delete each call the repository inside
 * viewModelScope. Each sets a busy flag before the call and clears it on every result. Results are
 * folded back into the state through update. Errors and one-shot toasts stay in the state until
 * the matching clear method runs.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CandidateTagManageViewModel @Inject constructor(
    private val messagesRepository: MessagesRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(CandidateTagManageUiState())
    val state: StateFlow<CandidateTagManageUiState> = _state.asStateFlow()

    init {
        loadTags()
    }

    /**
     * The company id comes from the token store; zero or a negative value means no company, and
     * every public action then skips the repository.
     */
    private fun getCompanyId(): Int = tokenManager.getEntityId()

    fun loadTags() {
        val companyId = getCompanyId()
        // Without a company, loading ends at once with an error message instead of calling the
        // repository.
        if (companyId <= 0) {
            _state.update { it.copy(isLoading = false, errorMessage = "企业信息缺失，无法加载标签") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = messagesRepository.getCandidateTags(companyId)) {
                is ApiResult.Success -> _state.update {
                    // Entries with a non-positive id or a blank name are dropped before they reach
                    // the state.
                    it.copy(
                        isLoading = false,
                        tags = result.data.filter { tag -> tag.id > 0 && tag.tagName.isNotBlank() }
                    )
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isLoading = false, errorMessage = result.message.ifBlank { "标签加载失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isLoading = false, errorMessage = "标签加载失败")
                }
            }
        }
    }

    fun addTag(name: String) {
        val trimmed = name.trim()
        val companyId = getCompanyId()
        // Names that are blank after trimming are ignored, and the isAdding flag stops a second
        // add from starting while it is set.
        if (companyId <= 0 || trimmed.isBlank() || _state.value.isAdding) return
        viewModelScope.launch {
            _state.update { it.copy(isAdding = true, errorMessage = null) }
            when (val result = messagesRepository.addCandidateTag(companyId, trimmed)) {
                is ApiResult.Success -> _state.update {
                    // 按 id 去重合并。
                    val newTags = (it.tags + result.data)
                        .distinctBy { tag -> tag.id }
                        .filter { tag -> tag.id > 0 && tag.tagName.isNotBlank() }
                    // The returned tag is appended after the existing ones, and distinctBy keeps
                    // the first copy of each id. For example, held ids 3 and 5 plus a returned 5
                    // stay 3, 5.
                    it.copy(
                        isAdding = false,
                        tags = newTags,
                        toastMessage = "标签已添加"
                    )
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isAdding = false, errorMessage = result.message.ifBlank { "添加失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isAdding = false, errorMessage = "添加失败")
                }
            }
        }
    }

    fun deleteTag(tagId: Int) {
        val companyId = getCompanyId()
        // Only one deletion may run at a time, and deletingTagId records which tag it is for.
        if (companyId <= 0 || _state.value.deletingTagId != null) return
        viewModelScope.launch {
            _state.update { it.copy(deletingTagId = tagId, errorMessage = null) }
            when (val result = messagesRepository.deleteCandidateTag(companyId, tagId)) {
                is ApiResult.Success -> _state.update {
                    // On success the tag is removed from the local list by id, without reloading
                    // from the repository.
                    it.copy(
                        deletingTagId = null,
                        tags = it.tags.filter { tag -> tag.id != tagId },
                        toastMessage = "标签已删除"
                    )
                }
                is ApiResult.Error -> _state.update {
                    it.copy(deletingTagId = null, errorMessage = result.message.ifBlank { "删除失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(deletingTagId = null, errorMessage = "删除失败")
                }
            }
        }
    }

    /**
     * Besides this, errorMessage is reset only when a load, add or delete starts.
     */
    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    /**
     * No other method resets toastMessage.
     */
    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }
}
