/*
 * Runs the recruiter registration wizard. It owns the step-routing and form state objects, and
 * hands most network and upload work to helper objects. Those helpers call back into it through
 * showError, launchSave, saveLastSelectedVerifyType and navigateAfterCompanySelected. Every step
 * change goes through navigateToStep, which sets the route step and a pending route step; the
 * pending step stays until consumePendingRouteStep clears it. Company selection is steered by four
 * private step fields plus a restore snapshot: the open* entry points set them, and
 * navigateAfterCompanySelected and goBack read them and clear them once used. Errors stay in
 * flow.errorMsg until clearError, and launchSave raises flow.isLoading while its block runs.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.certification.repository.CertificationRepository
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Saved-state key that marks the settings entry into company management. isSettingsCompanyManage
 * reads the same text as a literal, so both spellings must change together.
 */
const val SKIP_REGISTER_STATE_KEY = "skip_register_state"

/**
 * Hilt supplies every constructor argument. Kotlin runs property initializers and the init block
 * in source order, so the helpers below are built before init uses stepRestore. companyActions
 * must also stay after companySearch and submitter, because it receives both.
 */
@HiltViewModel
class RecruiterRegisterViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: RecruiterRegisterRepository,
    private val commonRepo: CommonRepository,
    private val communityRepo: CommunityRepository,
    private val certificationRepo: CertificationRepository,
    private val mediaUploader: ManagedMediaUploader,
    private val okHttpClient: OkHttpClient,
    private val prefs: RecruiterRegisterPrefs,
    private val companyVerifyNoticeStore: CompanyVerifyNoticeStore,
    private val recruiterRegisterPrefetchStore: RecruiterRegisterPrefetchStore,
    private val tokenManager: TokenManager,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Step that goBack returns to from COMPANY_MANAGE; when null, goBack uses VERIFY_OPTIONS. A
     * value of VERIFY_OPTIONS also makes navigateAfterCompanySelected refresh the register state
     * and route from it.
     */
    private var companyManageBackStep: RegisterStep? = null
    /**
     * First choice for goBack out of COMPANY_SELECT. VERIFY_OPTIONS here forces a register-state
     * refresh after a company is chosen, and any non-null value makes
     * isEditingCompanyNameFromVerification false.
     */
    private var companySelectBackStep: RegisterStep? = null
    /**
     * Company fields captured before an entry point clears them for a fresh choice. goBack from
     * COMPANY_SELECT writes them back once and drops the snapshot, and a completed selection
     * discards it.
     */
    private var companySelectRestoreSnapshot: CompanyRegisterContextSnapshot? = null
    /**
     * Step to land on after a selection. navigateAfterCompanySelected prefers it over the submit
     * target and refreshes first when it is VERIFY_OPTIONS; goBack uses it when
     * companySelectBackStep is null.
     */
    private var companySelectReturnStep: RegisterStep? = null
    /**
     * Step that a submitted selection leads to. COMPANY_BASIC, while the current step is
     * COMPANY_SELECT, triggers a register-state refresh before moving on.
     */
    private var companySelectSubmitTargetStep: RegisterStep? = null

    /**
     * True when the screen was opened from settings. In that case init skips loading the register
     * state, and a finished company selection sets flow.isDone instead of navigating.
     */
    private val isSettingsCompanyManage = savedStateHandle.get<Boolean>("skip_register_state") == true

    /**
     * Routing, loading, error and done flags, written throughout this class.
     */
    val flow = RecruiterRegisterFlowState()
    /**
     * Seeded with the verify type last saved in prefs; saveLastSelectedVerifyType keeps prefs and
     * data.lastSelectedVerifyType in step.
     */
    val data = RecruiterRegisterDataState(prefs.readLastSelectedVerifyType())
    val profile = RecruiterProfileFormState()
    val companySelect = RecruiterCompanySelectState()
    val companyBasic = RecruiterCompanyBasicState()
    /**
     * Verification inputs, reset by clearVerifyDraft when the company context is cleared or a
     * selection routes onward.
     */
    val verify = RecruiterVerifyDraftState()

    /**
     * Shared with the submitter and verifyActions, which both receive this one instance.
     */
    internal val imageUploader = RecruiterRegisterImageUploader(mediaUploader)
    /**
     * Receives viewModelScope and showError; any coroutine it starts on that scope ends when the
     * view model is cleared.
     */
    private val companySearch = RecruiterRegisterCompanySearch(
        this,
        repo,
        viewModelScope,
        ::showError
    )
    private val submitter = RecruiterRegisterSubmitter(
        this,
        repo,
        imageUploader,
        ::showError
    )
    /**
     * Restores the saved step and loads dictionaries and company lists. The lambda below supplies
     * the recruiter entity id.
     */
    private val stepRestore = RecruiterRegisterStepRestore(
        this,
        repo,
        commonRepo,
        viewModelScope,
        ::showError,
        ::saveLastSelectedVerifyType,
        {
            // The entity id counts only while the current role type is "recruiter". Under any
            // other role the lambda yields 0, e.g. entity 57 under a non-recruiter role gives 0.
            tokenManager.getEntityId().takeIf { tokenManager.currentRoleType() == "recruiter" } ?: 0
        },
        recruiterRegisterPrefetchStore
    )

    // ===== 公司选择 =====

    private val companyActions = RecruiterCompanyRegisterActions(
        this,
        repo,
        companySearch,
        submitter,
        ::launchSave,
        ::showError,
        ::navigateAfterCompanySelected
    )
    /**
     * Verification handlers. They get the application context and OkHttpClient alongside the
     * repositories, and record the chosen verify type through saveLastSelectedVerifyType.
     */
    private val verifyActions = RecruiterVerifyRegisterActions(
        this,
        context,
        okHttpClient,
        repo,
        certificationRepo,
        imageUploader,
        ::launchSave,
        ::showError,
        ::saveLastSelectedVerifyType
    )

    var onPersonalCertifyDone: (() -> Unit)? = null

    /**
     * True only for the state that editCompanyNameFromVerification sets: submit target
     * COMPANY_BASIC with no back step. The other entries that target COMPANY_BASIC also set a back
     * step, so they return false.
     */
    fun isEditingCompanyNameFromVerification(): Boolean =
        companySelectSubmitTargetStep == RegisterStep.COMPANY_BASIC && companySelectBackStep == null

    // ===== 页面生命周期 =====

    init {
        // The settings entry skips step restoring entirely. Otherwise prefetched data wins, and
        // the network load runs only when nothing was prefetched.
        if (!isSettingsCompanyManage) {
            if (!stepRestore.applyPrefetchedIfPresent()) {
                loadRegisterState()
            }
        }
        // Dictionaries load on every path, including the settings entry.
        stepRestore.loadDictionaries()
    }

    fun loadRegisterState(navigateAfterLoad: Boolean = false) {
        stepRestore.loadRegisterState(navigateAfterLoad)
    }

    fun enterRouteStep(step: RegisterStep) {
        stepRestore.enterRouteStep(step)
    }

    // ===== 步骤导航 =====

    fun setEntryMode(mode: RecruiterRegisterEntryMode) {
        flow.entryMode = mode
    }

    fun consumePendingRouteStep() {
        flow.pendingRouteStep = null
    }

    /**
     * A target outside the company select/manage pair ends the detour, so all four routing fields
     * are dropped; the restore snapshot is left alone. Both route fields get the step, and
     * pendingRouteStep keeps it until consumePendingRouteStep clears it.
     */
    fun navigateToStep(step: RegisterStep) {
        if (step != RegisterStep.COMPANY_SELECT && step != RegisterStep.COMPANY_MANAGE) {
            companySelectReturnStep = null
            companySelectBackStep = null
            companyManageBackStep = null
            companySelectSubmitTargetStep = null
        }
        flow.routeStep = step
        flow.pendingRouteStep = step
    }

    /**
     * Opens selection with no back step, return step or snapshot, so goBack on COMPANY_SELECT
     * returns without moving. After a choice, the submit target leads to COMPANY_BASIC. Verify
     * options, result and colleagues are emptied because they belonged to the old company.
     */
    fun editCompanyNameFromVerification() {
        companySelectReturnStep = null
        companySelectBackStep = null
        companyManageBackStep = null
        companySelectSubmitTargetStep = RegisterStep.COMPANY_BASIC
        companySelectRestoreSnapshot = null
        clearCompanyContextForNewSelection()
        data.verifyOptions = emptyList()
        data.verifyResult = null
        data.colleagues = emptyList()
        navigateToStep(RegisterStep.COMPANY_SELECT)
    }

    /**
     * Back from the list returns to whichever step was showing, and adding a company is allowed.
     */
    fun openCompanyManageFromCurrentStep() {
        data.companyManageAllowAdd = true
        companySelectReturnStep = null
        companySelectBackStep = null
        companyManageBackStep = flow.currentStep
        companySelectSubmitTargetStep = null
        stepRestore.loadCompanyManageList()
        navigateToStep(RegisterStep.COMPANY_MANAGE)
    }

    /** 设置页：打开公司管理列表。 */
    fun openCompanyManageFromSettings() {
        data.companyManageAllowAdd = true
        companySelectReturnStep = null
        companySelectBackStep = null
        // With companyManageBackStep null, goBack from the list falls back to VERIFY_OPTIONS.
        companyManageBackStep = null
        companySelectSubmitTargetStep = null
        stepRestore.loadCompanyManageList()
        navigateToStep(RegisterStep.COMPANY_MANAGE)
    }

    /**
     * The three entry points below differ only in back step. Each snapshots the company context
     * before clearing it, so backing out restores the old company, while submitting leads to
     * COMPANY_BASIC. From VERIFY_OPTIONS, the back step also forces a register-state refresh once
     * a company is chosen.
     */
    fun openNewOrJoinCompanyFromVerifyOptions() {
        companySelectReturnStep = null
        companySelectBackStep = RegisterStep.VERIFY_OPTIONS
        companySelectSubmitTargetStep = RegisterStep.COMPANY_BASIC
        companySelectRestoreSnapshot = currentCompanyContextSnapshot()
        clearCompanyContextForNewSelection()
        navigateToStep(RegisterStep.COMPANY_SELECT)
    }

    fun openNewOrJoinCompanyFromCompanyManage() {
        companySelectReturnStep = null
        companySelectBackStep = RegisterStep.COMPANY_MANAGE
        companySelectSubmitTargetStep = RegisterStep.COMPANY_BASIC
        companySelectRestoreSnapshot = currentCompanyContextSnapshot()
        clearCompanyContextForNewSelection()
        navigateToStep(RegisterStep.COMPANY_SELECT)
    }

    fun openCompanySelectFromCompanyBasic() {
        companySelectReturnStep = null
        companySelectBackStep = RegisterStep.COMPANY_BASIC
        companySelectSubmitTargetStep = RegisterStep.COMPANY_BASIC
        companySelectRestoreSnapshot = currentCompanyContextSnapshot()
        clearCompanyContextForNewSelection()
        navigateToStep(RegisterStep.COMPANY_SELECT)
    }

    /** 切换公司：打开不可新增的公司列表，返回时回到认证选项页。 */
    fun openSwitchCompanyListFromVerifyOptions() {
        // Adding is disabled here. The VERIFY_OPTIONS back step makes a chosen company refresh the
        // register state, then route by it, or finish when no step remains.
        data.companyManageAllowAdd = false
        companySelectReturnStep = null
        companySelectBackStep = null
        companyManageBackStep = RegisterStep.VERIFY_OPTIONS
        companySelectSubmitTargetStep = null
        stepRestore.loadCompanyManageList()
        navigateToStep(RegisterStep.COMPANY_MANAGE)
    }

    // ===== 各步操作 =====

    fun saveProfileDraft() {
        // Draft saves run outside launchSave: runCatching swallows failures, with no loading flag
        // and no error shown.
        viewModelScope.launch {
            runCatching { submitter.saveProfileDraft() }
        }
    }

    fun saveCompanyBasicDraft() {
        viewModelScope.launch {
            runCatching { submitter.saveCompanyBasicDraft() }
        }
    }

    fun loadAvatarExamplesIfNeeded() {
        // Skips the request once an example is set. A failed call, or a list with no usable URL,
        // leaves the example blank, so the next call tries again.
        if (data.exampleAvatar.isNotBlank()) return
        viewModelScope.launch {
            when (val result = repo.getAvatarExamples()) {
                is ApiResult.Success -> {
                    val urls = result.data.list.orEmpty()
                        .map { item -> item.resolvedUrl }
                        .filter { url -> url.isNotBlank() }
                    if (urls.isNotEmpty()) {
                        // Picks one non-blank URL at random; e.g. with two usable URLs out of
                        // three items, each has a half chance.
                        data.exampleAvatar = urls.random()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Runs under launchSave, so flow.isLoading covers the submit and any thrown exception becomes
     * an error message.
     */
    fun submitProfile() = launchSave {
        submitter.submitProfile()
    }

    fun onCompanyQueryChange(value: String) = companyActions.onCompanyQueryChange(value)

    fun selectManagedCompany(item: ManageCompanyItem) = companyActions.selectManagedCompany(item)

    fun selectCompanySuggestion(item: CompanySearchItem) = companyActions.selectCompanySuggestion(item)

    fun submitCompanySelect() = companyActions.submitCompanySelect()

    fun submitCompanyBasic() = companyActions.submitCompanyBasic()

    fun selectVerifyType(type: Int) = verifyActions.selectVerifyType(type)

    fun needsPersonVerifyBefore(type: Int): Boolean = verifyActions.needsPersonVerifyBefore(type)

    fun preparePersonVerifyRedirect(type: Int) = verifyActions.preparePersonVerifyRedirect(type)

    /**
     * Returns true without a request when no company is chosen (id 0 or below). Returns false
     * after showing the error when the request fails; navigateAfterCompanySelected stops routing
     * on false.
     */
    suspend fun refreshRegisterStateForSelectedCompany(preserveSelectedVerifyType: Boolean = false): Boolean {
        val companyId = companySelect.companyId
        if (companyId <= 0) return true
        return when (val result = repo.getRegisterState(companyId)) {
            is ApiResult.Success -> {
                applyRegisterState(
                    result.data,
                    ::saveLastSelectedVerifyType,
                    preserveSelectedVerifyType
                )
                true
            }
            is ApiResult.Error -> {
                showError(result.message)
                false
            }
            is ApiResult.Exception -> {
                showError(result.e.message ?: "刷新企业注册状态失败")
                false
            }
        }
    }

    fun refreshLicenseUploadDraft() {
        viewModelScope.launch {
            val companyId = companySelect.companyId
            // A verify type already chosen (above 0) is flagged to be preserved when the fresh
            // state is applied.
            val preserveSelectedVerifyType = verify.selectedVerifyType > 0
            when (val result = repo.getRegisterState(companyId)) {
                is ApiResult.Success -> {
                    applyRegisterState(
                        result.data,
                        ::saveLastSelectedVerifyType,
                        preserveSelectedVerifyType
                    )
                }
                is ApiResult.Error -> showError(result.message)
                is ApiResult.Exception -> showError(result.e.message ?: "刷新营业执照失败")
            }
        }
    }

    /**
     * verifyType defaults to the selection current at call time. With routeToRequiredStep, the
     * workflow's route decision moves to its step, or shows the protocol error message instead.
     */
    fun loadVerifyWorkflow(
        verifyType: Int = verify.selectedVerifyType,
        routeToRequiredStep: Boolean = false
    ) {
        viewModelScope.launch {
            val companyId = companySelect.companyId
            when (val result = repo.getVerifyWorkflow(companyId, verifyType)) {
                is ApiResult.Success -> {
                    applyVerifyWorkflow(result.data)
                    if (routeToRequiredStep) {
                        when (val decision = result.data.resolveRouteDecision()) {
                            is RecruiterVerifyRouteDecision.Route -> {
                                // Skipping the step already showing avoids setting a pending route
                                // to the same screen.
                                if (decision.step != flow.currentStep) {
                                    navigateToStep(decision.step)
                                }
                            }
                            is RecruiterVerifyRouteDecision.ProtocolError -> {
                                showError(decision.message)
                            }
                        }
                    }
                }
                is ApiResult.Error -> showError(result.message)
                is ApiResult.Exception -> showError(result.e.message ?: "认证状态获取失败")
            }
        }
    }

    /**
     * Called once a company has been chosen, and the settings entry just finishes here. Otherwise
     * the routing fields are read first. The register state is refreshed when the detour involves
     * VERIFY_OPTIONS or a select-to-COMPANY_BASIC submit. Then all routing fields and the snapshot
     * are cleared before the branch below picks the destination.
     */
    internal suspend fun navigateAfterCompanySelected(nextStep: String) {
        if (isSettingsCompanyManage) {
            flow.isDone = true
            return
        }
        // Copied to locals because the fields are cleared before the branch that uses them.
        val editReturnStep = companySelectReturnStep
        val switchVerifyReturn = companySelectBackStep == RegisterStep.VERIFY_OPTIONS
        val verifyOptionsBackToCompanyManage = companyManageBackStep == RegisterStep.VERIFY_OPTIONS
        val submitTargetStep = companySelectSubmitTargetStep
        // 与认证选项页相关，或在选择页提交到公司信息页时，先刷新所选企业的注册状态
        val needsRefresh = editReturnStep == RegisterStep.VERIFY_OPTIONS ||
            switchVerifyReturn ||
            verifyOptionsBackToCompanyManage ||
            (flow.currentStep == RegisterStep.COMPANY_SELECT && submitTargetStep == RegisterStep.COMPANY_BASIC)
        if (needsRefresh) {
            // A failed refresh returns with the routing fields intact, so the user can retry from
            // the same screen.
            if (!refreshRegisterStateForSelectedCompany()) return
        }
        val registerState = data.registerState
        // Prefers the loaded register state's step; with no state loaded, it maps the nextStep
        // string instead.
        val nextRegisterStep = if (registerState != null) {
            registerState.resolveRegisterStep()
        } else {
            recruiterRegisterNextStep(nextStep)
        }
        companySelectReturnStep = null
        companySelectBackStep = null
        companyManageBackStep = null
        companySelectSubmitTargetStep = null
        companySelectRestoreSnapshot = null
        // Branch order sets priority: first the switch-company list, then an explicit return step,
        // then a submit target, then the plain forward step. Only the first branch uses
        // nextRegisterStep; e.g. returning from the switch list with a state that resolves to no
        // step sets isDone. The last branch maps nextStep directly.
        when {
            verifyOptionsBackToCompanyManage -> {
                if (nextRegisterStep == null) {
                    flow.isDone = true
                } else {
                    clearVerifyDraft()
                    navigateToStep(nextRegisterStep)
                }
            }
            editReturnStep != null -> {
                clearVerifyDraft()
                navigateToStep(editReturnStep)
            }
            submitTargetStep != null -> {
                clearVerifyDraft()
                navigateToStep(submitTargetStep)
            }
            else -> {
                val next = recruiterRegisterNextStep(nextStep)
                if (next == null) {
                    flow.isDone = true
                } else {
                    navigateToStep(next)
                }
            }
        }
    }

    /**
     * Prefs are written before the in-memory copy, and both change on every call.
     */
    internal fun saveLastSelectedVerifyType(type: Int) {
        prefs.saveLastSelectedVerifyType(type)
        data.lastSelectedVerifyType = type
    }

    fun continueAfterLicenseUpload() = verifyActions.continueAfterLicenseUpload()

    fun onLicenseImagePicked(uri: Uri) = verifyActions.onLicenseImagePicked(uri)

    fun dismissLicenseCompanyNameMismatch() = verifyActions.dismissLicenseCompanyNameMismatch()

    fun confirmLicenseCompanyNameChange() = verifyActions.confirmLicenseCompanyNameChange()

    fun onCompanyLicensePicked(uri: Uri) = verifyActions.onCompanyLicensePicked(uri)

    fun switchPersonIdentityManualInput() = verifyActions.switchPersonIdentityManualInput()

    fun startPersonIdentityPhotoRecognize() = verifyActions.startPersonIdentityPhotoRecognize()

    fun onPersonIdCardPicked(uri: Uri) = verifyActions.onPersonIdCardPicked(uri)

    fun submitPersonIdentityAuth(metaInfo: String = "") = verifyActions.submitPersonIdentityAuth(metaInfo)

    fun consumePendingPersonFaceAuth() {
        verify.pendingPersonFaceAuth = null
    }

    fun consumePendingCompanyFaceAuth() {
        verify.pendingCompanyFaceAuth = null
    }

    fun completePersonFaceVerify(certifyId: String, success: Boolean, zimCode: Int) = verifyActions.completePersonFaceVerify(certifyId, success, zimCode)

    fun onPersonFaceVerifyStartFailed(certifyId: String = "", zimCode: Int = -1) =
        verifyActions.reportPersonFaceVerifyStartFailed(certifyId, zimCode)

    fun onLegalIdCardPicked(uri: Uri) = verifyActions.onLegalIdCardPicked(uri)

    fun nextIdentity(metaInfo: String = "") = verifyActions.nextIdentity(metaInfo)

    fun applySelectedCompanyIdentity(result: CompanySelectResult) {
        // Ignores results with no entity. A role id of 0 or below keeps the stored one, e.g.
        // roleId 0 with 12 stored saves 12 alongside the new entity id.
        if (result.entityId <= 0) return
        viewModelScope.launch {
            tokenManager.saveRoleContext(
                roleId = result.roleId.takeIf { it > 0 } ?: tokenManager.getRoleId(),
                roleType = "recruiter",
                userType = UserRole.RECRUITER.value,
                entityId = result.entityId
            )
        }
    }

    /**
     * Clears the tips and records the notice as shown for this user and company pair.
     */
    fun consumeDeferredVerifyTips() {
        verify.deferredVerifyTips = ""
        companyVerifyNoticeStore.markNoticeShown(
            userId = tokenManager.getUserId(),
            companyId = companySelect.companyId
        )
    }

    fun completeCompanyLegalFaceVerify(certifyId: String, success: Boolean, zimCode: Int) =
        verifyActions.completeCompanyLegalFaceVerify(certifyId, success, zimCode)

    fun onCompanyLegalFaceVerifyStartFailed(certifyId: String = "", zimCode: Int = -1) =
        verifyActions.reportCompanyLegalFaceVerifyStartFailed(certifyId, zimCode)

    fun onCertImagePicked(uri: Uri) = verifyActions.onCertImagePicked(uri)

    fun downloadEmploymentTemplate() {
        verifyActions.downloadEmploymentTemplate()
    }

    fun submitEmploymentCert() = verifyActions.submitEmploymentCert()

    /**
     * Sends an assist invite to the chosen colleague under launchSave. Every early return shows an
     * error, and launchSave's finally still clears the loading flag.
     */
    fun sendColleagueCode(member: ColleagueMember) = launchSave {
        val sendCount = data.colleagueRemainCount
        // Only a count of exactly 0 stops here. The colleagueTips text is shown when it is
        // non-blank.
        if (sendCount == 0) {
            showError(data.colleagueTips.ifBlank { "今日发送次数已用完" })
            return@launchSave
        }
        // The selection and code reset happen before the id and mobile checks, so a rejected send
        // still changes the selected colleague.
        verify.selectedColleague = member
        verify.confirmCode = ""
        val companyId = companySelect.companyId
        if (companyId <= 0) {
            showError("企业信息异常，请重新选择公司")
            return@launchSave
        }
        val mobile = member.mobile.trim()
        if (mobile.isBlank()) {
            showError("同事手机号为空，无法发送验证码")
            return@launchSave
        }
        when (
            val result = repo.createAssistInvite(
                companyId = companyId,
                helperName = member.displayName,
                helperMobile = mobile
            )
        ) {
            is ApiResult.Success -> {
                // Stored for confirmAssistInvite, which needs its invite token.
                data.inviteResult = result.data
                // A success with no workflow is reported as an error and does not navigate.
                val workflow = result.data.workflow ?: run {
                    showError("认证状态获取失败")
                    return@launchSave
                }
                applyVerifyWorkflow(workflow)
                navigateByVerifyWorkflow(workflow) { message ->
                    showError(message)
                }
            }
            is ApiResult.Error -> showError(result.message)
            is ApiResult.Exception -> showError(result.e.message ?: "发送失败")
        }
    }

    /**
     * Needs the invite saved by sendColleagueCode and a trimmed code of at least 4 characters;
     * e.g. " 12 " trims to 2 characters and is rejected.
     */
    fun confirmAssistInvite() = launchSave {
        val invite = data.inviteResult ?: run {
            showError("请先发送邀请")
            return@launchSave
        }
        if (verify.confirmCode.trim().length < 4) {
            showError("请输入完整验证码")
            return@launchSave
        }
        when (
            val result = repo.confirmAssistInvite(
                inviteToken = invite.inviteToken,
                confirmCode = verify.confirmCode.trim()
            )
        ) {
            is ApiResult.Success -> {
                val workflow = result.data.workflow ?: run {
                    showError("认证状态获取失败")
                    return@launchSave
                }
                applyVerifyWorkflow(workflow)
                navigateByVerifyWorkflow(workflow) { message ->
                    showError(message)
                }
            }
            is ApiResult.Error -> showError(result.message)
            is ApiResult.Exception -> showError(result.e.message ?: "确认失败")
        }
    }

    fun loadVerifyResult() {
        stepRestore.loadVerifyResult()
    }

    fun finishOrRefresh() {
        // Only an APPROVED workflow lifecycle ends the flow. Any other lifecycle, or no workflow
        // at all, reloads the result.
        if (data.verifyWorkflow?.lifecycle == "APPROVED") {
            flow.isDone = true
        } else {
            loadVerifyResult()
        }
    }

    fun shouldShowExitActionsOnBack(step: RegisterStep = flow.currentStep): Boolean {
        return step == RegisterStep.PROFILE ||
            step == RegisterStep.COMPANY_SELECT ||
            step == RegisterStep.COMPANY_BASIC ||
            step == RegisterStep.VERIFY_OPTIONS
    }

    /**
     * The when is exhaustive over RegisterStep, so a new step needs a branch here. PROFILE leaves
     * through onExit and COMPANY_BASIC stays put. Every other case ends in navigateToStep, which
     * clears the routing fields when the target is outside company select/manage.
     */
    fun goBack(onExit: () -> Unit) {
        val backStep = when (flow.currentStep) {
            RegisterStep.PROFILE -> {
                onExit()
                return
            }
            // The back step wins over the return step; with neither, nothing happens. Otherwise
            // the pre-selection company context is restored: e.g. when opened from VERIFY_OPTIONS,
            // the old company comes back and the user lands on VERIFY_OPTIONS.
            RegisterStep.COMPANY_SELECT -> (companySelectBackStep ?: companySelectReturnStep ?: return).also {
                restoreCompanyContextSnapshot()
                companySelectBackStep = null
                companySelectReturnStep = null
                companySelectSubmitTargetStep = null
            }
            RegisterStep.COMPANY_MANAGE -> {
                (companyManageBackStep ?: RegisterStep.VERIFY_OPTIONS).also {
                    companyManageBackStep = null
                }
            }
            RegisterStep.COMPANY_BASIC -> return
            RegisterStep.VERIFY_OPTIONS -> RegisterStep.COMPANY_BASIC
            RegisterStep.LICENSE_UPLOAD -> RegisterStep.VERIFY_OPTIONS
            RegisterStep.IDENTITY -> RegisterStep.LICENSE_UPLOAD
            RegisterStep.PERSON_IDENTITY -> RegisterStep.VERIFY_OPTIONS
            RegisterStep.EMPLOYMENT_CERT -> RegisterStep.LICENSE_UPLOAD
            RegisterStep.COLLEAGUE_ASSIST -> RegisterStep.VERIFY_OPTIONS
            RegisterStep.COLLEAGUE_CONFIRM -> RegisterStep.COLLEAGUE_ASSIST
            RegisterStep.VERIFY_RESULT -> RegisterStep.VERIFY_OPTIONS
        }
        navigateToStep(backStep)
    }

    fun clearError() {
        flow.errorMsg = null
    }

    /**
     * Resets verification inputs, the employment draft and the colleague invite state.
     * selectedVerifyType and pendingCompanyFaceAuth are left as they are.
     */
    internal fun clearVerifyDraft() {
        verify.licenseImageUri = null
        verify.licenseImageUrl = ""
        verify.licenseImagePreviewUrl = ""
        verify.ocrResult = null
        verify.licenseCompanyMismatchName = ""
        verify.licenseCompanyMismatchVisible = false
        verify.legalPerson = ""
        verify.idNumber = ""
        verify.unifiedCode = ""
        verify.personRealName = ""
        verify.personIdNumber = ""
        verify.personIdCardUri = null
        verify.personIdCardUrl = ""
        verify.personIdentityManualMode = false
        verify.personIdentityShowManualEntry = false
        verify.personOcrVerified = false
        verify.legalIdCardUri = null
        verify.legalIdCardUrl = ""
        verify.legalIdOcrVerified = false
        verify.pendingPersonFaceAuth = null
        clearEmploymentCertDraft()
        verify.selectedColleague = null
        data.inviteResult = null
        verify.confirmCode = ""
    }

    internal fun clearEmploymentCertDraft() {
        verify.certImageUri = null
        verify.certImageUrl = ""
        verify.employmentTemplateDownloaded = false
        verify.employmentTemplateUrl = ""
    }

    /**
     * Each call starts its own coroutine. It sets isLoading, runs the block, and turns any
     * Exception into an error message, with a generic text when the exception has none. isLoading
     * is cleared in finally, even on failure.
     */
    internal fun launchSave(block: suspend () -> Unit) {
        viewModelScope.launch {
            flow.isLoading = true
            try {
                block()
            } catch (e: Exception) {
                showError(e.message ?: "操作失败")
            } finally {
                flow.isLoading = false
            }
        }
    }

    /**
     * A new error replaces the old one; it stays until clearError resets it.
     */
    internal fun showError(message: String) {
        flow.errorMsg = message
    }

    /**
     * Captures exactly the fields that clearCompanyContextForNewSelection resets. The verify draft
     * is not captured, so restoring brings back the company but not its cleared verify inputs.
     */
    private fun currentCompanyContextSnapshot(): CompanyRegisterContextSnapshot {
        return CompanyRegisterContextSnapshot(
            companySelect.companyQuery,
            companySelect.companySuggestions,
            companySelect.selectedCompany,
            companySelect.companyId,
            companySelect.companyName,
            companySelect.creditCode,
            companyBasic.industryId,
            companyBasic.industryName,
            companyBasic.scaleId,
            companyBasic.scaleName,
            companyBasic.companyIntroduction,
            companyBasic.isCompanyCreator,
            companyBasic.companyInfoReadOnly,
            companyBasic.companyPageTitle
        )
    }

    /**
     * Resets company selection and basic info to a blank new-company state, with isCompanyCreator
     * defaulting to true, then wipes the verify draft.
     */
    internal fun clearCompanyContextForNewSelection() {
        companySelect.companyQuery = ""
        companySelect.companySuggestions = emptyList()
        companySelect.selectedCompany = null
        companySelect.companyId = 0
        companySelect.companyName = ""
        companySelect.creditCode = ""
        companyBasic.industryId = 0
        companyBasic.industryName = ""
        companyBasic.scaleId = 0
        companyBasic.scaleName = ""
        companyBasic.companyIntroduction = ""
        companyBasic.isCompanyCreator = true
        companyBasic.companyInfoReadOnly = false
        companyBasic.companyPageTitle = ""
        clearVerifyDraft()
    }

    private fun restoreCompanyContextSnapshot() {
        // Does nothing without a snapshot. The snapshot is single use and is dropped after
        // restoring.
        val snapshot = companySelectRestoreSnapshot ?: return
        companySelect.companyQuery = snapshot.companyQuery
        companySelect.companySuggestions = snapshot.companySuggestions
        companySelect.selectedCompany = snapshot.selectedCompany
        companySelect.companyId = snapshot.companyId
        companySelect.companyName = snapshot.companyName
        companySelect.creditCode = snapshot.creditCode
        companyBasic.industryId = snapshot.industryId
        companyBasic.industryName = snapshot.industryName
        companyBasic.scaleId = snapshot.scaleId
        companyBasic.scaleName = snapshot.scaleName
        companyBasic.companyIntroduction = snapshot.companyIntroduction
        companyBasic.isCompanyCreator = snapshot.isCompanyCreator
        companyBasic.companyInfoReadOnly = snapshot.companyInfoReadOnly
        companyBasic.companyPageTitle = snapshot.companyPageTitle
        companySelectRestoreSnapshot = null
    }

}
