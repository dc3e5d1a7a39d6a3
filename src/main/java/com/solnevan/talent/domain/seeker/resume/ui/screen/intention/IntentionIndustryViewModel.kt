/*
 * Loads industry types from the common repository and exposes them as an observable state. load()
 * sets the loading flag right away, then fetches on the view-model scope and writes either the
 * list or the exception message back into the same state, clearing the flag in both cases.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IntentionIndustryViewModel @Inject constructor(
    private val repo: CommonRepository
) : ViewModel() {

    private val _state = MutableStateFlow(IndustryUiState())
    val state: StateFlow<IndustryUiState> = _state.asStateFlow()

    fun load() {
        // Once items are non-empty no further fetch happens; an empty result or a failure leaves
        // items empty, so a later call tries again.
        if (_state.value.items.isNotEmpty()) return
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val list = repo.getIndustryTypes()
                _state.update { it.copy(items = list, isLoading = false) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
