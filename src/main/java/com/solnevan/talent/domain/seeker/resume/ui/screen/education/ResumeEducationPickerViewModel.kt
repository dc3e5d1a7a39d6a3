/*
 * Holds the education picker's UI state in one StateFlow and fills it from the repository:
 * education levels once, plus debounced school and major searches. Each search cancels its
 * previous job so that only the newest keyword's results land, and a failure just clears that
 * loading flag while the earlier results stay in place.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.repository.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResumeEducationPickerViewModel @Inject constructor(
    private val repo: CommonRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(EducationPickerUiState())
    val state: StateFlow<EducationPickerUiState> = _state.asStateFlow()

    private var schoolJob: Job? = null
    private var majorJob: Job? = null

    fun loadEducationLevels() {
        // Levels load only once; a non-empty list skips the call, but an empty result or a failure
        // leaves the list empty, so the next call tries again.
        if (_state.value.educationLevels.isNotEmpty()) return
        _state.update { it.copy(isLoadingLevels = true) }
        viewModelScope.launch {
            try {
                _state.update { it.copy(educationLevels = repo.getEducationLevels(), isLoadingLevels = false) }
            } catch (_: Exception) {
                _state.update { it.copy(isLoadingLevels = false) }
            }
        }
    }

    fun searchSchool(keyword: String) {
        // Cancelling first means a stale query still waiting in delay or on the repository never
        // writes its results over a newer one.
        schoolJob?.cancel()
        // Keywords shorter than two characters after trimming, such as " a ", clear the results
        // without querying.
        if (keyword.trim().length < 2) {
            _state.update { it.copy(schoolResults = emptyList(), isSearchingSchool = false) }
            return
        }
        schoolJob = viewModelScope.launch {
            // Debounce typing before querying
            delay(300)
            _state.update { it.copy(isSearchingSchool = true) }
            try {
                _state.update { it.copy(schoolResults = repo.searchSchool(keyword.trim()), isSearchingSchool = false) }
            } catch (_: Exception) {
                _state.update { it.copy(isSearchingSchool = false) }
            }
        }
    }

    fun searchMajor(keyword: String) {
        majorJob?.cancel()
        // Unlike school search, a single non-blank character is enough to start a query.
        if (keyword.trim().isEmpty()) {
            _state.update { it.copy(majorResults = emptyList(), isSearchingMajor = false) }
            return
        }
        majorJob = viewModelScope.launch {
            // Debounce typing before querying
            delay(300)
            _state.update { it.copy(isSearchingMajor = true) }
            try {
                _state.update { it.copy(majorResults = repo.searchMajor(keyword.trim()), isSearchingMajor = false) }
            } catch (_: Exception) {
                _state.update { it.copy(isSearchingMajor = false) }
            }
        }
    }
}
