/*
 * Decides where a signed-in user lands: identity selection, the main area for a role, or a
 * recruiter or job-seeker registration step. Every entry point first refreshes bootstrap, then
 * either stores it in HomeTabCache or clears the session when no user id comes back, and reports
 * push status. resolveCurrent follows a validated register gate from bootstrap and reads live
 * registration state only when the gate is absent. The login, identity-set and company-switch
 * paths always read live state and then check that the returned role matches the requested one. A
 * Main outcome starts a home list prefetch, and resolution resets and refills the verify-notice
 * and register-prefetch stores.
 */
package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.AuthBootstrapData
import com.solnevan.talent.domain.account.auth.model.AuthRegisterGate
import com.solnevan.talent.domain.account.auth.model.LoginResult
import com.solnevan.talent.domain.account.auth.model.SetIdentityResult
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterGateDecision
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.resolveGateDecision
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * This is the full set of gate_target values the decoder accepts. It is matched against the
 * trimmed, upper-cased target, so entries must stay upper case.
 */
private val REGISTER_GATE_TARGETS: Set<String> = setOf(
    "MAIN",
    "PROFILE",
    "COMPANY_SELECT",
    "COMPANY_BASIC",
    "COMPANY_VERIFY",
    "VERIFY_RESULT",
    "SEEKER_REGISTER",
    "IDENTITY",
)
/**
 * These are the only targets a job_seeker gate may point to; company-setup targets are refused for
 * that role.
 */
private val SEEKER_GATE_TARGETS: Set<String> = setOf("MAIN", "SEEKER_REGISTER", "IDENTITY")
/**
 * These recruiter targets require a positive companyId. COMPANY_SELECT, PROFILE and IDENTITY are
 * not in this set, so those gates may carry companyId 0.
 */
private val REGISTER_GATE_COMPANY_TARGETS: Set<String> = setOf("MAIN", "COMPANY_BASIC", "COMPANY_VERIFY", "VERIFY_RESULT")

/**
 * Checks a bootstrap register gate against the expected role and company. It returns Missing when
 * there is no gate, Invalid with the reason for the first rule broken, or Value when every check
 * passes. Example: a recruiter gate with target MAIN, recoveryStep company_verify, canEnterMain
 * true, companyId 7 and a deferredVerify, checked with expectedCompanyId 7, yields Value. The same
 * gate without deferredVerify is Invalid.
 */
internal fun decodeBootstrapRegisterGate(
    bootstrap: AuthBootstrapData?,
    expectedRole: String,
    expectedCompanyId: Int,
): BootstrapRegisterGateSnapshot {
    // A null bootstrap and a null registerGate both give Missing, which lets callers fall back to
    // live registration state.
    val gate = bootstrap?.registerGate ?: return BootstrapRegisterGateSnapshot.Missing
    // Both the account's roleType and the gate's roleType must equal the expected role, so a gate
    // issued for the other identity is rejected.
    if (bootstrap.me.roleType != expectedRole || gate.roleType != expectedRole) {
        return BootstrapRegisterGateSnapshot.Invalid("注册门禁身份不一致")
    }
    if (gate.schemaVersion != 1) return BootstrapRegisterGateSnapshot.Invalid("register_gate schema_version 无法识别")
    // The raw target must already equal its trimmed upper-case form, so "main" or " MAIN" is
    // Invalid rather than being normalised. A blank recoveryStep is also refused.
    val gateTarget = gate.gateTarget.trim().uppercase()
    val recoveryStep = gate.recoveryStep.trim()
    if (
        gate.gateTarget != gateTarget ||
        gateTarget !in REGISTER_GATE_TARGETS ||
        recoveryStep.isBlank()
    ) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 字段不完整")
    }
    // canEnterMain and target MAIN must agree in both directions: true pairs only with MAIN, and
    // false never pairs with MAIN.
    if (gate.canEnterMain && gateTarget != "MAIN") {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 放行态与目标矛盾")
    }
    if (!gate.canEnterMain && gateTarget == "MAIN") {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 未放行却指向 MAIN")
    }
    when (expectedRole) {
        "recruiter" -> {
        // A recruiter gate may not point to seeker registration and must carry a non-blank ruleId.
        if (gateTarget == "SEEKER_REGISTER" || gate.ruleId.isBlank()) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者目标或规则编号无效")
        }
        // For MAIN, the recovery step must be COMPLETED or COMPANY_VERIFY. For IDENTITY, any
        // non-blank step passes. For any other target, the step must name the target itself,
        // ignoring case; for example, target COMPANY_BASIC with recoveryStep company_basic passes.
        val recoveryValid = if (gateTarget == "MAIN") {
            recoveryStep.uppercase() in setOf("COMPLETED", "COMPANY_VERIFY")
        } else {
            gateTarget == "IDENTITY" || recoveryStep.equals(gateTarget, ignoreCase = true)
        }
        if (!recoveryValid) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者恢复步骤不一致")
        }
        // Company-bound targets need a real company, so companyId 0 or below is refused.
        if (gateTarget in REGISTER_GATE_COMPANY_TARGETS && gate.companyId <= 0) {
            return BootstrapRegisterGateSnapshot.Invalid("register_gate 招聘者企业作用域缺失")
        }
        }

        "job_seeker" -> {
            // Seeker gates carry no company scope, so companyId must be exactly 0.
            if (gateTarget !in SEEKER_GATE_TARGETS || gate.companyId != 0) {
                return BootstrapRegisterGateSnapshot.Invalid("register_gate 求职者目标或企业作用域无效")
            }
            // MAIN requires recoveryStep completed, SEEKER_REGISTER must not say completed, and
            // IDENTITY accepts any non-blank step.
            val recoveryValid = if (gateTarget == "MAIN") {
                recoveryStep.equals("completed", ignoreCase = true)
            } else {
                !(gateTarget == "SEEKER_REGISTER" && recoveryStep.equals("completed", ignoreCase = true))
            }
            if (!recoveryValid) {
                return BootstrapRegisterGateSnapshot.Invalid("register_gate 求职者恢复步骤不一致")
            }
        }
    }
    // The company is enforced only when a positive id is expected; expectedCompanyId 0 accepts
    // whatever companyId passed the role checks above.
    if (expectedCompanyId > 0 && gate.companyId != expectedCompanyId) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 企业作用域不一致")
    }
    // A deferredVerify reminder must be present exactly when a recruiter enters MAIN with
    // recoveryStep COMPANY_VERIFY. A reminder in any other state, or a missing reminder in that
    // state, makes the gate Invalid.
    val shouldRemind = expectedRole == "recruiter" &&
        gateTarget == "MAIN" &&
        recoveryStep.equals("COMPANY_VERIFY", ignoreCase = true)
    if ((gate.deferredVerify != null) != shouldRemind) {
        return BootstrapRegisterGateSnapshot.Invalid("register_gate 延期认证提醒与恢复状态不一致")
    }
    return BootstrapRegisterGateSnapshot.Value(gate)
}

/**
 * Returns true when no company is expected (0 or below) or the current company has the expected
 * id. A null currentCompany fails whenever a positive id is expected.
 */
internal fun RecruiterRegisterState.matchesExpectedCompanyScope(expectedCompanyId: Int): Boolean =
    expectedCompanyId <= 0 || currentCompany?.companyId == expectedCompanyId

/**
 * Holds no mutable fields of its own; it only reads and writes the injected repositories and
 * stores.
 */
@Singleton
class IdentityGateResolver @Inject constructor(
    private val authRepository: AuthRepository,
    private val homeTabCache: HomeTabCache,
    private val tokenManager: TokenManager,
    private val sessionCleaner: SessionCleaner,
    private val resumeHomeRepository: ResumeHomeRepository,
    private val recruiterRegisterRepository: RecruiterRegisterRepository,
    private val companyVerifyNoticeStore: CompanyVerifyNoticeStore,
    private val recruiterRegisterPrefetchStore: RecruiterRegisterPrefetchStore,
    private val pushHealthReporter: PushHealthReporter,
    private val homeListPrefetch: HomeListPrefetch,
) {

    /**
     * Start-up resolution, which takes the role from bootstrap itself. Prefetches are invalidated
     * before anything else, so this happens even when bootstrap fails or the session turns out to
     * be empty. Bootstrap Error and Exception results are returned unchanged.
     */
    suspend fun resolveCurrent(): ApiResult<IdentityGateTarget> {
        homeListPrefetch.invalidateAll()
        val bootstrapData = when (val bootstrapResult = authRepository.bootstrap()) {
            is ApiResult.Success -> bootstrapResult.data
            is ApiResult.Error -> return bootstrapResult
            is ApiResult.Exception -> return bootstrapResult
        }
        // A userId of 0 or below means there is no live session. Local session data is cleared and
        // the user goes to identity selection, skipping push reporting and the role lookup.
        if (bootstrapData.me.userId > 0) {
            homeTabCache.saveBootstrap(bootstrapData)
        } else {
            sessionCleaner.clearSession()
            return ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
        pushHealthReporter.reportCurrentStatus("bootstrap")

        // Any roleType other than the two known strings becomes UNKNOWN and ends at identity
        // selection.
        val role = when (bootstrapData.me.roleType) {
            "recruiter" -> UserRole.RECRUITER
            "job_seeker" -> UserRole.JOB_SEEKER
            else -> UserRole.UNKNOWN
        }

        if (role == UserRole.UNKNOWN) {
            return ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }

        // The register gate is read from this same bootstrap. saveBootstrap has already run, so
        // the prefetch below receives a HomeTabCache that holds this bootstrap.
        val result = resolveForRole(role, bootstrapData)
        // Home 列表预拉：在路由已决策（Main）后启动。
        if (result is ApiResult.Success && result.data is IdentityGateTarget.Main) {
            startHomeListPrefetch(role)
        }
        return result
    }

    /**
     * 按角色构造 Home 列表首页请求并交给 [HomeListPrefetch] 预拉；无可用请求时不预拉。
     */
    private fun startHomeListPrefetch(role: UserRole) {
        // Recruiters prefetch through the resume channel and job seekers through the job channel;
        // UNKNOWN starts nothing.
        when (role) {
            UserRole.RECRUITER -> {
                val request = RecruiterHomeViewModel
                    .makeInitialPrefetchRequest(homeTabCache)
                if (request != null) homeListPrefetch.startResumePrefetch(request)
            }
            UserRole.JOB_SEEKER -> {
                val request = JobListViewModel
                    .makeInitialPrefetchRequest(homeTabCache)
                if (request != null) homeListPrefetch.startJobPrefetch(request)
            }
            UserRole.UNKNOWN -> Unit
        }
    }

    /**
     * Login path: a guideCode of -1, or a role outside the two known ones, goes straight to
     * identity selection. Otherwise live registration state is read for the login's role, and a
     * result reporting a different role is rejected. The bootstrap register gate is not consulted
     * here.
     */
    suspend fun resolveAfterLogin(loginResult: LoginResult): ApiResult<IdentityGateTarget> {
        val role = roleFromType(loginResult.roleType)
        if (loginResult.guideCode == -1 || role == UserRole.UNKNOWN) {
            return ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
        return normalizeTo(
            resolveLiveAfterSessionMutation(role = role),
            expectedRole = role,
        )
    }

    suspend fun resolveAfterIdentitySet(
        role: UserRole,
        identity: SetIdentityResult,
    ): ApiResult<IdentityGateTarget> {
        // The new role context is saved before bootstrap is refreshed below, so the refresh and
        // the register-state calls run with the new identity already stored.
        tokenManager.saveRoleContext(
            roleId = identity.roleId,
            roleType = identity.roleType,
            userType = role.value,
            entityId = identity.entityId,
        )
        return normalizeTo(
            resolveLiveAfterSessionMutation(
                role = role,
                preferredCompanyId = identity.entityId.takeIf { role == UserRole.RECRUITER } ?: 0,
            ),
            expectedRole = role,
        )
    }

    /**
     * With the default companyId of 0, resolution falls back to the entityId reported by the
     * refreshed bootstrap.
     */
    suspend fun resolveAfterCompanySwitch(companyId: Int = 0): ApiResult<IdentityGateTarget> {
        return normalizeTo(
            resolveLiveAfterSessionMutation(role = UserRole.RECRUITER, preferredCompanyId = companyId),
            expectedRole = UserRole.RECRUITER,
        )
    }

    /**
     * 切身份 / 切同角色主体 / 角色主体切换后的统一重算入口：
     * 1. 先刷新 bootstrap，让 token context 与 flags 对齐当前 Session；
     * 2. 再按当前角色读取真实注册态，避免复用其他身份或其他公司残留的 live 数据。
     */
    private suspend fun resolveLiveAfterSessionMutation(
        role: UserRole,
        preferredCompanyId: Int = 0,
    ): ApiResult<IdentityGateTarget> {
        // Runs the same invalidate, bootstrap, save-or-clear and push-report sequence as
        // resolveCurrent. The difference is that the role comes from the caller and the bootstrap
        // register gate is ignored.
        homeListPrefetch.invalidateAll()
        val bootstrapData = when (val bootstrapResult = authRepository.bootstrap()) {
            is ApiResult.Success -> bootstrapResult.data
            is ApiResult.Error -> return bootstrapResult
            is ApiResult.Exception -> return bootstrapResult
        }
        if (bootstrapData.me.userId > 0) {
            homeTabCache.saveBootstrap(bootstrapData)
        } else {
            sessionCleaner.clearSession()
            return ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
        pushHealthReporter.reportCurrentStatus("bootstrap")

        val expectedCompanyId = when (role) {
            // A positive preferred company wins; otherwise the bootstrap entityId is used.
            // Preferred 9 gives 9, and preferred 0 with entityId 5 gives 5. Job seekers always use
            // 0.
            UserRole.RECRUITER -> preferredCompanyId.takeIf { it > 0 } ?: bootstrapData.me.entityId
            else -> 0
        }
        val result = when (role) {
            UserRole.RECRUITER -> resolveRecruiterLive(expectedCompanyId)
            UserRole.JOB_SEEKER -> resolveSeekerLive()
            UserRole.UNKNOWN -> ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
        if (result is ApiResult.Success && result.data is IdentityGateTarget.Main) {
            startHomeListPrefetch(role)
        }
        return result
    }

    private suspend fun resolveForRole(
        role: UserRole,
        bootstrap: AuthBootstrapData? = null,
    ): ApiResult<IdentityGateTarget> {
        // Recruiter scope comes from bootstrap me.entityId, or 0 when bootstrap is null. Seekers
        // use 0, so no company check applies to them.
        val expectedCompanyId = if (role == UserRole.RECRUITER) bootstrap?.me?.entityId ?: 0 else 0
        val expectedRoleType = when (role) {
            UserRole.RECRUITER -> "recruiter"
            UserRole.JOB_SEEKER -> "job_seeker"
            UserRole.UNKNOWN -> return ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
        // A valid gate decides the route directly, and an invalid one becomes a contract error
        // carrying the decoder's message. Only a missing gate falls through to the live
        // registration calls below.
        when (val gateSnapshot = decodeBootstrapRegisterGate(bootstrap, expectedRoleType, expectedCompanyId)) {
            BootstrapRegisterGateSnapshot.Missing -> Unit
            is BootstrapRegisterGateSnapshot.Invalid ->
                return ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, gateSnapshot.message)
            is BootstrapRegisterGateSnapshot.Value ->
                return resolveFromGate(gateSnapshot.gate, expectedCompanyId)
        }
        return when (role) {
            UserRole.RECRUITER -> resolveRecruiterLive(expectedCompanyId)
            UserRole.JOB_SEEKER -> resolveSeekerLive()
            UserRole.UNKNOWN -> ApiResult.Success(IdentityGateTarget.IdentitySelection)
        }
    }

    /**
     * Routes from a gate that decodeBootstrapRegisterGate has already accepted. When main entry is
     * allowed, any pending verify notice is dropped first. At most one new notice is then offered,
     * only if deferredVerify asks for a popup, using the user id from TokenManager and the company
     * from the gate. Gates that do not allow main entry are resolved again from live registration
     * state.
     */
    private suspend fun resolveFromGate(
        gate: AuthRegisterGate,
        expectedCompanyId: Int,
    ): ApiResult<IdentityGateTarget> {
        // deferred_verify：主流程放行时，按需登记一次公司验证提示。
        if (gate.canEnterMain) {
            companyVerifyNoticeStore.discardPending()
            val deferred = gate.deferredVerify
            if (deferred != null && deferred.showPopup) {
                companyVerifyNoticeStore.offer(
                    userId = tokenManager.getUserId(),
                    companyId = gate.companyId,
                    message = deferred.message,
                    intervalDays = deferred.intervalDays,
                )
            }
            // 主流程身份按 role_type 判定。
            val mainRole = if (gate.roleType == "recruiter") {
                UserRole.RECRUITER
            } else {
                UserRole.JOB_SEEKER
            }
            return ApiResult.Success(IdentityGateTarget.Main(mainRole))
        }
        // COMPANY_SELECT and PROFILE also go to recruiter live resolution, so the step shown comes
        // from the live decision rather than from gate_target.
        return when (gate.gateTarget) {
            "SEEKER_REGISTER" -> resolveSeekerLive()
            "COMPANY_SELECT",
            "COMPANY_VERIFY",
            "PROFILE",
            "COMPANY_BASIC",
            "VERIFY_RESULT" -> resolveRecruiterLive(expectedCompanyId)
            "IDENTITY" -> ApiResult.Success(IdentityGateTarget.IdentitySelection)
            else -> ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "register_gate.gate_target 无法识别")
        }
    }

    /**
     * Reads the seeker register step and cross-checks it. roleType must be job_seeker, and
     * isComplete == 1 must agree with step == completed after trimming and lower-casing; a null
     * step becomes empty. Examples: isComplete 1 with step " Completed" gives Main, and isComplete
     * 0 with step basic gives SeekerRegister(basic). isComplete 0 with an empty step, or
     * isComplete 1 with step avatar, is a contract error.
     */
    private suspend fun resolveSeekerLive(): ApiResult<IdentityGateTarget> {
        return try {
            val response = resumeHomeRepository.getRegisterStep()
            val step = response.step?.trim()?.lowercase().orEmpty()
            val isComplete = response.isComplete == 1
            if (response.roleType != "job_seeker") {
                ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "求职者注册状态身份不一致")
            } else if (isComplete != (step == SEEKER_COMPLETED)) {
                ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "求职者注册状态不一致")
            } else {
                when {
                    !isComplete && step !in SEEKER_REGISTER_STEPS ->
                        ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "求职者注册步骤不完整")
                    isComplete -> ApiResult.Success(IdentityGateTarget.Main(UserRole.JOB_SEEKER))
                    else -> ApiResult.Success(IdentityGateTarget.SeekerRegister(step))
                }
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; the catch-all below would
            // otherwise turn it into an ApiResult.Exception.
            throw error
        } catch (error: Throwable) {
            ApiResult.Exception(error)
        }
    }

    /**
     * Fetches recruiter register state for the expected company, rejects it if the current company
     * differs, and then turns it into a gate decision. Repository errors pass through unchanged.
     * An IllegalArgumentException or IllegalStateException from resolveGateDecision becomes a
     * contract error carrying its message.
     */
    private suspend fun resolveRecruiterLive(expectedCompanyId: Int): ApiResult<IdentityGateTarget> {
        val data = when (val registerStateResult = recruiterRegisterRepository.getRegisterState(expectedCompanyId)) {
            is ApiResult.Success -> registerStateResult.data
            is ApiResult.Error -> return registerStateResult
            is ApiResult.Exception -> return registerStateResult
        }
        val scopeMatches = data.matchesExpectedCompanyScope(expectedCompanyId)
        if (!scopeMatches) {
            return ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "招聘者注册状态企业作用域不一致")
        }
        // Both stores are cleared only after the scope check passes. Each successful run therefore
        // starts from empty stores, and the branches below fill at most one of them.
        companyVerifyNoticeStore.discardPending()
        recruiterRegisterPrefetchStore.discard()
        val decision = try {
            data.resolveGateDecision()
        } catch (error: IllegalArgumentException) {
            return ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, error.message ?: "招聘者注册决策无效")
        } catch (error: IllegalStateException) {
            return ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, error.message ?: "招聘者注册决策无效")
        }

        return when (decision) {
            RecruiterRegisterGateDecision.Main -> ApiResult.Success(IdentityGateTarget.Main(UserRole.RECRUITER))
            is RecruiterRegisterGateDecision.Register -> {
                // A pending COMPANY_VERIFY step blocks the recruiter only when flags are null or
                // force verification. Otherwise the recruiter enters Main, with a verify popup
                // notice when flags ask for one.
                if (decision.stepCode == RECRUITER_VERIFY) {
                    val flags = data.flags
                    if (flags == null || flags.isForceCompanyVerify) {
                        // The fetched state is offered to the register prefetch store whenever the
                        // route is a register step.
                        recruiterRegisterPrefetchStore.offer(data)
                        return ApiResult.Success(IdentityGateTarget.RecruiterRegister(decision.stepCode))
                    } else {
                        if (flags.isPopupNotictVerify) {
                            // The notice uses the current company id, or 0 when there is no
                            // current company, and an empty message when popupNotictMessage is
                            // null.
                            companyVerifyNoticeStore.offer(
                                userId = tokenManager.getUserId(),
                                companyId = data.currentCompany?.companyId ?: 0,
                                message = data.popupNotictMessage.orEmpty(),
                                intervalDays = data.popupNoticeIntervalDays,
                            )
                        }
                        ApiResult.Success(IdentityGateTarget.Main(UserRole.RECRUITER))
                    }
                } else {
                    recruiterRegisterPrefetchStore.offer(data)
                    ApiResult.Success(IdentityGateTarget.RecruiterRegister(decision.stepCode))
                }
            }
        }
    }

    /**
     * Lets IdentitySelection through for any role. Any other target whose role differs from
     * expectedRole becomes a contract error; for example, a RECRUITER request that resolves to
     * Main(JOB_SEEKER) is rejected. Error and Exception pass through unchanged.
     */
    private fun normalizeTo(
        result: ApiResult<IdentityGateTarget>,
        expectedRole: UserRole,
    ): ApiResult<IdentityGateTarget> {
        return when (result) {
            is ApiResult.Success -> when (val target = result.data) {
                is IdentityGateTarget.IdentitySelection -> ApiResult.Success(target)
                else -> if (target.role == expectedRole) {
                    ApiResult.Success(target)
                } else {
                    ApiResult.Error(IDENTITY_GATE_CONTRACT_ERROR, "身份切换后返回的身份状态不一致")
                }
            }
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }


    /**
     * A null or unrecognised role type maps to UNKNOWN.
     */
    private fun roleFromType(roleType: String?): UserRole = when (roleType) {
        "job_seeker" -> UserRole.JOB_SEEKER
        "recruiter" -> UserRole.RECRUITER
        else -> UserRole.UNKNOWN
    }

    private companion object {
        /**
         * Compared with the decision's stepCode to find the one recruiter step that flags may
         * defer.
         */
        const val RECRUITER_VERIFY = "COMPANY_VERIFY"
        /**
         * Compared with the trimmed, lower-cased seeker step, so this value must stay lower case.
         */
        const val SEEKER_COMPLETED = "completed"

        /**
         * 求职者注册步骤白名单（小写、trim 后比较）；未完成注册时 step 不在集合内视为契约错误。
         */
        val SEEKER_REGISTER_STEPS = setOf(
            "basic",
            "identity",
            "work_start",
            "job",
            "company",
            "work_time",
            "skills",
            "work_content",
            "edu_degree",
            "edu_school",
            "edu_major",
            "edu_time",
            "intention",
            "salary",
            "advantage",
            "avatar",
        )

        /**
         * This is the code on every Error this class builds itself. Errors returned by bootstrap
         * or getRegisterState keep their own codes.
         */
        const val IDENTITY_GATE_CONTRACT_ERROR = 50001

    }
}
