/*
 * Fetches the image URL for ad placement "wx_group_qr" and exposes it, with loading and error
 * flags, as a read-only StateFlow; load runs once on construction and can be called again to
 * retry.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.mine.repository.MineRepository

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GroupViewModel @Inject constructor(
    private val repo: MineRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(GroupUiState())
    val state: StateFlow<GroupUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // The flags are set synchronously before launching, so a retry clears an earlier error at
        // once.
        _state.update { it.copy(isLoading = true, isError = false) }
        viewModelScope.launch {
            when (val r = repo.getAdPlacement("wx_group_qr")) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        qrUrl = r.data.list?.firstOrNull()?.image.orEmpty(),
                        isLoading = false
                    )
                }

                else -> _state.update { it.copy(isError = true, isLoading = false) }
            }
        }
    }
}
