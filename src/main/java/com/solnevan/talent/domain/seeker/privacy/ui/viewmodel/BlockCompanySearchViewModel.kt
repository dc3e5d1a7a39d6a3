/*
 * Backs the company search-and-block screen with one observable state that the UI reads and
 * updates only through these methods. Typing starts a debounced company search whose results
 * replace the list and reset the selection. The selection stores positions in the current results,
 * so it is cleared whenever the results change. batchBlock blocks each selected company in turn,
 * then sets blockedDone. Errors are shown through toastMessage until clearToast is called.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BlockCompanySearchViewModel @Inject constructor(
    private val commonRepo: CommonRepository,
    private val resumeRepo: ResumeHomeRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BlockCompanySearchUiState())
    val state: StateFlow<BlockCompanySearchUiState> = _state.asStateFlow()

    /**
     * Holds the pending debounce-and-search so each new keystroke can cancel it before it starts
     * another.
     */
    private var searchJob: Job? = null

    fun onKeywordChange(value: String) {
        _state.update { it.copy(keyword = value) }
        searchJob?.cancel()
        // A blank keyword clears everything without a search. The earlier cancel stops an older
        // search from refilling the list afterwards.
        if (value.isBlank()) {
            _state.update {
                it.copy(
                    results = emptyList(),
                    isSearching = false,
                    selectedIndices = emptySet()
                )
            }
            return
        }
        searchJob = viewModelScope.launch {
            // Acts as a debounce: typing again within 300 ms cancels this job before any request
            // is made.
            delay(300)
            _state.update { it.copy(isSearching = true) }
            try {
                val results = commonRepo.searchCompany(value.trim(), 20)
                _state.update {
                    it.copy(results = results, isSearching = false, selectedIndices = emptySet())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        results = emptyList(),
                        isSearching = false,
                        selectedIndices = emptySet(),
                        toastMessage = e.message ?: "搜索失败"
                    )
                }
            }
        }
    }

    fun toggleSelect(index: Int) {
        _state.update { s ->
            val selected = s.selectedIndices
            val updated = if (selected.contains(index)) selected - index else selected + index
            s.copy(selectedIndices = updated)
        }
    }

    fun toggleSelectAll() {
        _state.update { s ->
            val all = s.results.indices.toSet()
            // With 3 results all selected, the selection clears; otherwise all 3 become selected.
            // With no results, the selection stays empty.
            val newSet = if (s.selectedIndices.size == all.size && all.isNotEmpty()) emptySet() else all
            s.copy(selectedIndices = newSet)
        }
    }

    fun batchBlock() {
        val selected = _state.value.selectedIndices
        if (selected.isEmpty()) {
            _state.update { it.copy(toastMessage = "请先选择要屏蔽的公司") }
            return
        }
        // Blocks a second submission while one is running. Both outcomes reset isBlocking.
        if (_state.value.isBlocking) return
        _state.update { it.copy(isBlocking = true) }
        viewModelScope.launch {
            try {
                val items = _state.value.results
                // Blocks one company at a time in ascending index order, skipping indices that no
                // longer exist. If one call fails, the rest are not attempted, but those already
                // sent stay blocked.
                selected.sorted().mapNotNull { idx -> items.getOrNull(idx) }.forEach { item ->
                    resumeRepo.blockCompany(
                        companyId = item.companyId,
                        companyName = item.companyName,
                        creditCode = item.creditCode ?: ""
                    )
                }
                _state.update { it.copy(isBlocking = false, blockedDone = true) }
            } catch (e: Exception) {
                _state.update {
                    it.copy(isBlocking = false, toastMessage = e.message ?: "屏蔽失败")
                }
            }
        }
    }

    /**
     * Called by the UI after the toast is shown, so that it does not show again.
     */
    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }
}
