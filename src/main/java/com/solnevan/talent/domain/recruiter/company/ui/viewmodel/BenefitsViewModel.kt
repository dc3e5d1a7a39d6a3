/*
 * Loads a company's membership and rights through the repository and exposes them to the UI as a
 * read-only state flow. The constructor reads the company id from the token store once; a
 * non-positive id sets the error flag instead of starting a load. Each load sets the loading flag
 * and clears errors, then a coroutine replaces membership and rights on success or sets the error
 * flag for any other result.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BenefitsViewModel @Inject constructor(
    private val repo:         CompanyRepository,
    tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(BenefitsUiState())
    val state: StateFlow<BenefitsUiState> = _state.asStateFlow()

    init {
        val companyId = tokenManager.getEntityId()
        _state.update { it.copy(companyId = companyId) }
        if (companyId > 0) load(companyId) else _state.update { it.copy(isError = true) }
    }

    /**
     * The default is the stored id, so calling load() with no arguments retries the same company.
     */
    fun load(companyId: Int = _state.value.companyId) {
        if (companyId <= 0) return
        _state.update { it.copy(isLoading = true, isError = false) }
        viewModelScope.launch {
            when (val result = repo.getCompanyRights(companyId)) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        membership = result.data.membership,
                        rights     = result.data.rights ?: emptyList(),
                        isLoading  = false
                    )
                }
                else -> _state.update { it.copy(isLoading = false, isError = true) }
            }
        }
    }
}
