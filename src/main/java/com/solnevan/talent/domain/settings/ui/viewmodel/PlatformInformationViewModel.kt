/*
 * Loads platform information when the view model is created and whenever load is called again, and
 * publishes it as a read-only state flow. Each load first resets the state to its defaults. It
 * then replaces the state with the profile or with an error text, depending on the repository
 * result and an app check.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.settings.repository.PlatformInformationRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlatformInformationViewModel @Inject constructor(
    private val repository: PlatformInformationRepository
) : ViewModel() {
    private val mutableState = MutableStateFlow(PlatformInformationState())
    val state: StateFlow<PlatformInformationState> = mutableState.asStateFlow()
    private var loadJob: Job? = null

    init {
        load()
    }

    fun load() {
        // A call is skipped while a previous request is still running.
        if (loadJob?.isActive == true) return
        // Resets to the default state so that an earlier profile or error is cleared before the
        // new request finishes.
        mutableState.value = PlatformInformationState()
        loadJob = viewModelScope.launch {
            mutableState.value = when (val result = repository.load()) {
                is ApiResult.Success -> if (result.data.appId == "pethr" && result.data.versionNo > 0) {
                    PlatformInformationState(loading = false, profile = result.data.profile)
                } else {
                    PlatformInformationState(loading = false, error = "平台信息应用或版本不匹配")
                }
                is ApiResult.Error -> PlatformInformationState(loading = false, error = result.message)
                is ApiResult.Exception -> PlatformInformationState(loading = false, error = result.e.message ?: "平台信息加载失败")
            }
        }
    }
}
