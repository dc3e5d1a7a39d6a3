/*
 * Runs a debounced skill search whose state Compose observes: each keyword change cancels the
 * pending job in debounceJob and starts one that waits, queries the repository, drops duplicate
 * tag ids and publishes the results.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.ListIdentityDiagnostics
import com.solnevan.talent.core.list.uniqueByKeyResult
import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class WorkSkillSearchViewModel @Inject constructor(
    private val commonRepo: CommonRepository
) : ViewModel() {

    data class UiState(
        val keyword: String = "",
        val results: List<TagItem> = emptyList(),
        val isSearching: Boolean = false
    )

    var uiState by mutableStateOf(UiState())
        private set

    private var debounceJob: Job? = null

    fun onKeywordChange(value: String) {
        // Keeps at most the first 20 characters, so a 25-character input is stored and searched as
        // its first 20.
        val trimmed = value.take(20)
        uiState = uiState.copy(keyword = trimmed)

        // 빈 값이면 진행 중인 검색을 취소하고 결과를 비운다
        if (trimmed.isBlank()) {
            debounceJob?.cancel()
            uiState = uiState.copy(results = emptyList(), isSearching = false)
            return
        }

        // Cancelling first means only the last keystroke inside the delay reaches the repository.
        debounceJob?.cancel()
        debounceJob = viewModelScope.launch {
            delay(50) // 50ms 디바운스
            uiState = uiState.copy(isSearching = true)
            // A failed search is shown as no matches rather than as an error.
            val raw = runCatching { commonRepo.searchSkills(trimmed) }.getOrDefault(emptyList())
            val skills = uniqueByKeyResult(raw) { it.tagId }.also { result ->
                ListIdentityDiagnostics.reportDroppedKeys("WorkSkillSearch", "TagItem", result.duplicateKeys)
            }.items
            // Publishes only if the keyword is still the one searched, so a late response cannot
            // replace results for newer input.
            if (uiState.keyword == trimmed) {
                uiState = uiState.copy(results = skills, isSearching = false)
            }
        }
    }
}
