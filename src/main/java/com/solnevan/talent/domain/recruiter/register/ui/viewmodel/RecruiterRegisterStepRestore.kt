/*
 * Restores the recruiter registration flow from a backend registration state and gets the
 * resulting step ready. State comes either from the prefetch store or from a repository request,
 * and both paths go through applyState. applyState hands the state to the view model, resolves a
 * step, and either marks the flow done or sets the route and current step and calls prepareStep.
 * prepareStep starts per-step loaders on the shared scope. Each loader writes its results into the
 * view model's flow, data, verify or companyBasic holders. Launches are independent, so their
 * writes land in whatever order the responses arrive.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * HR 注册流程恢复与步骤准备。
 *
 * 根据后台返回的注册状态决定当前处于哪个步骤，并预加载各步骤所需数据
 * （列表 / 字典 / 认证工作流）。
 */
class RecruiterRegisterStepRestore(
    private val vm: RecruiterRegisterViewModel,
    private val repo: RecruiterRegisterRepository,
    private val commonRepo: CommonRepository,
    private val scope: CoroutineScope,
    private val showError: (String) -> Unit,
    private val saveLastSelectedVerifyType: (Int) -> Unit,
    private val activeRecruiterCompanyId: () -> Int,
    private val prefetchStore: RecruiterRegisterPrefetchStore,
) {

    /** 消费预取的注册状态并应用；没有预取时返回 false。 */
    fun applyPrefetchedIfPresent(): Boolean {
        // A null from consume means nothing was prefetched. The state is applied with
        // navigateAfterLoad false, so no pendingRouteStep is set on this path.
        val state = prefetchStore.consume() ?: return false
        applyState(state, false)
        return true
    }

    fun loadRegisterState(navigateAfterLoad: Boolean = false) {
        scope.launch {
            vm.flow.isLoading = true

            // A positive selected company id wins. For example, a selected id of 0 falls back to
            // activeRecruiterCompanyId().
            val result = repo.getRegisterState(vm.companySelect.companyId.takeIf { it > 0 } ?: activeRecruiterCompanyId())
            if (result is ApiResult.Success) {
                applyState(result.data, navigateAfterLoad)
            } else if (result is ApiResult.Error) {
                vm.flow.errorMsg = result.message
            } else if (result is ApiResult.Exception) {
                vm.flow.errorMsg = result.e.message ?: "网络错误"
            }

            // isLoading is reset after whichever branch ran, including a result that matches none
            // of the three branches.
            vm.flow.isLoading = false
        }
    }

    /**
     * Only currentStep changes here, while routeStep keeps the step that applyState resolved.
     */
    fun enterRouteStep(step: RegisterStep) {
        vm.flow.currentStep = step
        prepareStep(step)
    }

    /**
     * The checks are separate ifs, so one step can start several loaders. COLLEAGUE_CONFIRM, for
     * instance, loads the type-3 workflow and may also load colleagues.
     */
    fun prepareStep(step: RegisterStep) {
        if (step == RegisterStep.COMPANY_MANAGE) {
            loadCompanyManageList()
        }
        if (step == RegisterStep.VERIFY_OPTIONS) {
            vm.loadVerifyWorkflow()
        }
        if (step == RegisterStep.VERIFY_RESULT) {
            loadVerifyResult()
        }
        if (step == RegisterStep.LICENSE_UPLOAD ||
            step == RegisterStep.IDENTITY ||
            step == RegisterStep.PERSON_IDENTITY ||
            step == RegisterStep.EMPLOYMENT_CERT ||
            step == RegisterStep.COLLEAGUE_ASSIST ||
            step == RegisterStep.COLLEAGUE_CONFIRM
        ) {
            // EMPLOYMENT_CERT maps to 2 and both colleague steps map to 3. Other steps use the
            // stored type. The 3 is passed directly because selectedVerifyType is only set to 3
            // further down.
            val verifyType =
                if (step == RegisterStep.EMPLOYMENT_CERT) 2
                else if (step == RegisterStep.COLLEAGUE_ASSIST || step == RegisterStep.COLLEAGUE_CONFIRM) 3
                else vm.verify.selectedVerifyType
            vm.loadVerifyWorkflow(verifyType, true)
        }
        if (step == RegisterStep.COLLEAGUE_ASSIST || step == RegisterStep.COLLEAGUE_CONFIRM) {
            vm.verify.selectedVerifyType = 3
            // Colleagues are fetched only while the list is empty, so revisiting a colleague step
            // reuses the loaded list.
            if (vm.data.colleagues.isEmpty()) loadColleagues()
        }
    }

    fun loadDictionaries() {
        scope.launch {
            // Each dictionary is requested on its own; a failure is reported through showError.
            runCatching {
                // Each dictionary has its own runCatching, so a failed industry request still lets
                // the scale request run.
                vm.companyBasic.industryList = commonRepo.getIndustryTypes()
            }.onFailure { showError(it.message ?: "网络错误") }
            runCatching {
                vm.companyBasic.scaleList = commonRepo.getCompanyScales()
            }.onFailure { showError(it.message ?: "网络错误") }
        }
    }

    fun loadCompanyManageList() {
        scope.launch {
            val result = repo.getCompanyManageList()
            if (result is ApiResult.Success) {
                vm.data.companies = result.data.list ?: emptyList()
                // Only the exact string "1" enables the limit. Any other value, including null,
                // gives false.
                vm.data.companyManageUpLimit = result.data.upLimit == "1"
                vm.data.companyManageNotice = result.data.notice ?: ""
                vm.data.companyManageTips = result.data.tips ?: ""
            }
        }
    }

    fun loadVerifyResult() {
        scope.launch {
            // The previous workflow and error are cleared before the request, so earlier results
            // are not shown while it is pending.
            vm.data.verifyWorkflow = null
            vm.data.verifyWorkflowError = null
            val result = repo.getVerifyWorkflow(vm.companySelect.companyId, vm.verify.selectedVerifyType)
            if (result is ApiResult.Success) {
                vm.applyVerifyWorkflow(result.data)
            } else if (result is ApiResult.Error) {
                // A blank server message is replaced with the default text before it is stored and
                // shown.
                val message = result.message.ifBlank { "认证状态获取失败" }
                vm.data.verifyWorkflowError = message
                showError(message)
            } else if (result is ApiResult.Exception) {
                val message = result.e.message ?: "认证状态获取失败"
                vm.data.verifyWorkflowError = message
                showError(message)
            }
        }
    }

    /** 应用注册状态（内部使用）：根据 resolveRegisterStep 决定当前步骤。 */
    private fun applyState(state: RecruiterRegisterState, navigateAfterLoad: Boolean = false) {
        // The view model takes the state first, with the callback that saves the last selected
        // verify type. Only then is the step resolved.
        vm.applyRegisterState(state, saveLastSelectedVerifyType)

        val step = state.resolveRegisterStep()
        if (step == null) {
            vm.flow.isDone = true
            return
        }

        vm.flow.registrationReady = true
        vm.flow.routeStep = step
        vm.flow.currentStep = step
        prepareStep(step)
        if (navigateAfterLoad) {
            // pendingRouteStep is set last, after the step is prepared, and only when the caller
            // asked to navigate.
            vm.flow.pendingRouteStep = step
        }
    }

    private fun loadColleagues() {
        scope.launch {
            // The request uses only the selected company id, with no fallback to the active
            // recruiter company.
            val result = repo.getColleagues(vm.companySelect.companyId)
            if (result is ApiResult.Success) {
                vm.data.colleagues = result.data.list ?: emptyList()
                vm.data.colleagueTips = result.data.tips
                vm.data.colleagueRemainCount = result.data.effectiveRemainCount
            }
        }
    }
}
