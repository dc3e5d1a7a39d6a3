/*
 * Handles the company step of recruiter registration: choosing a managed company, taking a search
 * suggestion, submitting a typed or chosen company, and submitting company basics. Query edits go
 * to the search helper, and suggestion picks write straight into vm.companySelect. Each submission
 * runs inside launchSave, calls the repository, applies the returned result to the view model and
 * then navigates by its nextStep. Error and exception results only reach showError, and the view
 * model is left unchanged.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository

/**
 * 公司选择提交与公司基础信息提交。
 */
internal class RecruiterCompanyRegisterActions(
    private val vm: RecruiterRegisterViewModel,
    private val repo: RecruiterRegisterRepository,
    private val companySearch: RecruiterRegisterCompanySearch,
    private val submitter: RecruiterRegisterSubmitter,
    private val launchSave: (suspend () -> Unit) -> Unit,
    private val showError: (String) -> Unit,
    private val navigateAfterCompanySelected: suspend (String) -> Unit,
) {
    fun onCompanyQueryChange(value: String) = companySearch.onQueryChange(value)

    /** 以已管理公司的 companyId 直接选择该公司。 */
    fun selectManagedCompany(item: ManageCompanyItem) = launchSave {
        // Sends the managed company's id and name with no credit code, and passes true as the last
        // argument where submitCompanySelect uses the default.
        when (val r = repo.selectCompany(item.companyId, item.companyName, null, true)) {
            is ApiResult.Success -> {
                // The name is stored before the result is applied and navigation runs, so the
                // select state holds the chosen company's name.
                vm.companySelect.companyName = item.companyName
                vm.applyCompanySelectResult(r.data)
                navigateAfterCompanySelected(r.data.nextStep)
            }
            is ApiResult.Error -> showError(r.message)
            is ApiResult.Exception -> showError(r.e.message ?: "保存失败")
        }
    }

    /**
     * Copies the suggestion into every draft field, with a null credit code becoming an empty
     * string, and empties the suggestion list.
     */
    fun selectCompanySuggestion(item: CompanySearchItem) {
        vm.companySelect.selectedCompany = item
        vm.companySelect.companyQuery = item.companyName
        vm.companySelect.companyName = item.companyName
        vm.companySelect.creditCode = item.creditCode ?: ""
        vm.companySelect.companySuggestions = emptyList()
    }

    fun submitCompanySelect() = launchSave {
        val name = vm.companySelect.companyName.trim()
        // A selected suggestion with a companyId lets the submit go ahead even when the typed name
        // is blank.
        val hasId = vm.companySelect.selectedCompany?.companyId != null
        if (!hasId && name.isBlank()) {
            showError("请输入公司名称")
            return@launchSave
        }
        // An empty or blank credit code falls back to the selected suggestion's code, which may
        // itself be null.
        val codeParam = vm.companySelect.creditCode.ifBlank {
            vm.companySelect.selectedCompany?.creditCode
        }
        // The id argument is null here, so the company goes to the repository only as name and
        // credit code.
        when (val r = repo.selectCompany(null, name, codeParam)) {
            is ApiResult.Success -> {
                vm.applyCompanySelectResult(r.data)
                navigateAfterCompanySelected(r.data.nextStep)
            }
            is ApiResult.Error -> showError(r.message)
            is ApiResult.Exception -> showError(r.e.message ?: "保存失败")
        }
    }

    fun submitCompanyBasic() = launchSave {
        submitter.submitCompanyBasic()
    }
}
