/*
 * Keeps the blocked-company screen state in one StateFlow and loads the list from the privacy
 * repository when created. Unblocking drops the entry from the current list on success without
 * reloading, while blocking goes through the resume repository and then reloads. Results reach the
 * UI as toastMessage, which stays set until clearToast resets it.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BlockedCompaniesViewModel @Inject constructor(
    private val privacyRepo: PrivacySettingsRepository,
    private val resumeRepo: ResumeHomeRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BlockedCompaniesUiState())
    val state: StateFlow<BlockedCompaniesUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // Set before launching so the UI shows loading at once; each result branch clears it
        // again.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            when (val r = privacyRepo.getBlockedCompanies()) {
                is ApiResult.Success -> _state.update {
                    // Clearing errorMessage here removes any error left from an earlier failed
                    // load.
                    it.copy(isLoading = false, companies = r.data, errorMessage = null)
                }
                is ApiResult.Error ->
                    _state.update { it.copy(isLoading = false, errorMessage = r.message) }
                is ApiResult.Exception ->
                    _state.update { it.copy(isLoading = false, errorMessage = r.e.message) }
            }
        }
    }

    fun unblock(company: BlockedCompany) {
        viewModelScope.launch {
            // On success only entries with this blockId are filtered out locally; on failure the
            // list is left as it is.
            when (val r = privacyRepo.unblockCompany(company.blockId)) {
                is ApiResult.Success -> _state.update { s ->
                    s.copy(
                        companies = s.companies.filterNot { it.blockId == company.blockId },
                        toastMessage = "已解除屏蔽",
                    )
                }
                is ApiResult.Error -> _state.update { it.copy(toastMessage = r.message) }
                is ApiResult.Exception -> _state.update {
                    it.copy(toastMessage = r.e.message ?: "操作失败")
                }
            }
        }
    }

    /**
     * 直接按公司名称屏蔽一家公司（resumeId 传 0，不关联简历）。
     * 成功后重新加载列表。
     */
    fun block(companyName: String) {
        val name = companyName.trim()
        if (name.isEmpty()) {
            _state.update { it.copy(toastMessage = "请输入公司名称") }
            return
        }
        viewModelScope.launch {
            try {
                // Failure is detected only by a thrown exception here, not by an ApiResult.
                resumeRepo.blockCompany(0, name)
                // load starts its own coroutine, so the toast below is set before the reload ends,
                // and a reload failure shows as errorMessage, not as a toast.
                load()
                _state.update { it.copy(toastMessage = "已添加屏蔽") }
            } catch (e: Exception) {
                _state.update { it.copy(toastMessage = e.message ?: "添加失败") }
            }
        }
    }

    fun clearToast() = _state.update { it.copy(toastMessage = null) }
}
