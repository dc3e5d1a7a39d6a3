/*
 * Debounces company-name searches and fills the suggestion list. Each query edit overwrites the
 * query and name, clears the selection and cancels the pending search, so only the latest text is
 * searched. Queries shorter than two trimmed characters clear the suggestions without a request.
 * Failures empty the list and report a message.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 公司搜索防抖与建议列表。
 */
class RecruiterRegisterCompanySearch(
    private val vm: RecruiterRegisterViewModel,
    private val repo: RecruiterRegisterRepository,
    private val scope: CoroutineScope,
    private val showError: (String) -> Unit,
) {
    /**
     * Holds the pending search so the next edit can cancel it.
     */
    private var searchJob: Job? = null

    fun onQueryChange(value: String) {
        vm.companySelect.companyQuery = value
        vm.companySelect.companyName = value
        vm.companySelect.selectedCompany = null
        searchJob?.cancel()
        val q = value.trim()
        // For example, "a" or " b " clears the suggestions, while "ab" starts a search.
        if (q.length < 2) {
            vm.companySelect.companySuggestions = emptyList()
            return
        }
        searchJob = scope.launch {
            // If "ab" and then "abc" arrive within 150 ms, the first job is cancelled during this
            // delay, and only "abc" is searched.
            delay(150)
            val keyword = value.trim()
            when (val r = repo.searchCompany(keyword)) {
                is ApiResult.Success -> vm.companySelect.companySuggestions = r.data
                is ApiResult.Error -> {
                    vm.companySelect.companySuggestions = emptyList()
                    // A blank server message is replaced by the default text.
                    showError(r.message.ifBlank { "企业搜索暂时不可用，请稍后重试" })
                }
                is ApiResult.Exception -> {
                    vm.companySelect.companySuggestions = emptyList()
                    showError(r.e.message ?: "企业搜索暂时不可用，请稍后重试")
                }
            }
        }
    }
}
