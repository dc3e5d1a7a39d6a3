/*
 * Fetches help categories from the settings repository into a read-only state flow. The init block
 * loads once on construction, and load can be called again to retry.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HelpCenterViewModel @Inject constructor(private val repo: SettingsRepository) : ViewModel() {
    private val _state = MutableStateFlow(HelpCenterUiState())
    val state: StateFlow<HelpCenterUiState> = _state.asStateFlow()
    init { load() }
    fun load() {
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching { repo.getHelpList() }
                .onSuccess { list -> _state.update { it.copy(isLoading = false, categories = list) } }
                .onFailure { e -> _state.update { it.copy(isLoading = false, errorMessage = e.message) } }
        }
    }
}
