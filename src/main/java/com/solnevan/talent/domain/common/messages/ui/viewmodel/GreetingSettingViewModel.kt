/*
 * Holds the greeting settings screen state in one StateFlow. load fetches the greeting groups and
 * the current setting. The toggle and template methods first write the change locally, then
 * replace it with the setting the repository returns, or reload from the repository on failure.
 * Toast text stays in the state until clearToast is called.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.messages.model.GreetingSetting
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GreetingSettingViewModel @Inject constructor(
    private val repo: ImSettingsRepository
) : ViewModel() {

    /**
     * All writes go through update, which applies each change atomically, so coroutines finishing
     * in any order don't drop each other's fields.
     */
    private val _state = MutableStateFlow(GreetingSettingUiState())
    val state: StateFlow<GreetingSettingUiState> = _state.asStateFlow()

    /**
     * The fetch starts at construction, so the first emitted state already shows isLoading as
     * true.
     */
    init { load() }

    fun load() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching { repo.getGreetingList() }
                .onSuccess { data ->
                    _state.update {
                        // A null groups or setting from the repository falls back to an empty list
                        // and a default GreetingSetting, so the UI never sees nulls.
                        it.copy(
                            groups = data.groups ?: emptyList(),
                            setting = data.setting ?: GreetingSetting(),
                            isLoading = false
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, toastMessage = e.message ?: "加载失败") }
                }
        }
    }

    /**
     * The Boolean is stored as an Int on the setting: true becomes 1 and false becomes 0.
     */
    fun toggleEnabled(isEnabled: Boolean) {
        // Optimistic update
        _state.update { it.copy(setting = it.setting.copy(isEnabled = if (isEnabled) 1 else 0), isSaving = true) }
        viewModelScope.launch {
            runCatching { repo.toggleGreeting(isEnabled) }
                .onSuccess { setting ->
                    _state.update { it.copy(setting = setting, isSaving = false, toastMessage = "已保存") }
                }
                .onFailure { e ->
                    _state.update { it.copy(isSaving = false, toastMessage = e.message ?: "保存失败") }
                    // Reloading replaces the optimistic value with the repository's data. The
                    // failure toast survives because load never changes toastMessage.
                    load() // rollback
                }
        }
    }

    /**
     * The template id is applied locally before the request, and the setting the server returns
     * then replaces it.
     */
    fun selectTemplate(templateId: Int) {
        // Optimistic update
        _state.update { it.copy(setting = it.setting.copy(templateId = templateId), isSaving = true) }
        viewModelScope.launch {
            runCatching { repo.selectGreeting(templateId) }
                .onSuccess { setting ->
                    _state.update { it.copy(setting = setting, isSaving = false, toastMessage = "已选择") }
                }
                .onFailure { e ->
                    _state.update { it.copy(isSaving = false, toastMessage = e.message ?: "选择失败") }
                    load() // rollback
                }
        }
    }

    /**
     * The UI calls this after showing a toast; until then the same message stays in the state.
     */
    fun clearToast() { _state.update { it.copy(toastMessage = null) } }
}
