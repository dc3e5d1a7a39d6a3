/*
 * Acts as the app-wide coordinator that the UI drives across the session's lifetime, forwarding
 * each call to injected collaborators. Construction starts IM supervision and refreshes unread
 * counts. After that, every role emission while an access token exists is reported to the IM
 * supervisor and to push health. Opening a notification is a two-step protocol:
 * prepareNextNotificationRoute pulls a pending route and runs restoreScope, which makes the
 * logged-in account, role and company match the route before it connects IM. The caller then
 * reports the outcome through markNotificationRouteOpened or markNotificationRouteFailed. Across
 * restoreScope, API errors become Failed and thrown exceptions become Waiting.
 */
package com.solnevan.talent.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.ImConnectionRetryPolicy
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.location.LocationReporter
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.notification.NotificationRoute
import com.solnevan.talent.core.notification.NotificationRouteDispatcher
import com.solnevan.talent.core.notification.NotificationRouteScopePolicy
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.core.storage.SessionEndReason
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.common.region.LocatedCityResolver
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import kotlin.text.isBlank

/**
 * 应用全局 ViewModel，承担：
 * - 会话管理（退出登录 / 刷新定位城市）
 * - IM 连接生命周期委托（ImConnectionSupervisor）
 * - 私聊未读数的跟踪
 * - 推送健康状态上报
 * - 地理位置上报
 * - 通知路由的身份与业务域恢复
 */
@HiltViewModel
class AppViewModel @Inject constructor(
    private val appSession: AppSession,
    private val sessionCleaner: SessionCleaner,
    private val companyVerifyNoticeStore: CompanyVerifyNoticeStore,
    private val tokenManager: TokenManager,
    private val authRepository: AuthRepository,
    private val identityGateResolver: IdentityGateResolver,
    private val recruiterRegisterRepository: RecruiterRegisterRepository,
    private val imConnectionSupervisor: ImConnectionSupervisor,
    private val imManager: AppIMProvider,
    private val notificationPermissionCoordinator: NotificationPermissionCoordinator,
    private val notificationRouteDispatcher: NotificationRouteDispatcher,
    private val pushHealthReporter: PushHealthReporter,
    private val clientErrorReporter: ClientErrorReporter,
    private val locationReporter: LocationReporter,
    private val locatedCityResolver: LocatedCityResolver
) : ViewModel() {

    /** 当前用户的角色（求职者/招聘者） */
    val role: StateFlow<UserRole> = appSession.role

    val pendingNotificationVersion: StateFlow<Long> = notificationRouteDispatcher.pendingVersion

    /** 私聊消息总未读数 */
    val messageUnread: StateFlow<Int> = imManager.totalPrivateUnread

    init {
        // 启动 IM 连接监管并刷新未读数
        imConnectionSupervisor.start()
        imManager.refreshTotalUnread()

        // 登录状态下角色变化时通知 IM 连接监管并上报推送状态
        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector, so this block also runs once
            // at startup with the initial role, not only on later changes.
            appSession.role.collectLatest {
                // When no access token is held, role emissions are ignored, so a logged-out
                // session triggers neither an IM scope change nor a push status report.
                if (tokenManager.accessToken.isNotBlank()) {
                    imConnectionSupervisor.onIdentityScopeChanged("role_or_scope_changed")
                    pushHealthReporter.reportCurrentStatus("role_or_scope_changed")
                }
            }
        }
    }

    /**
     * The prompt-state reset runs before the cleaner, and the default reason is USER_LOGOUT when
     * the caller passes none.
     */
    suspend fun clearSession(endReason: SessionEndReason = SessionEndReason.USER_LOGOUT) {
        // 先复位当前登录会话的通知权限提示状态
        notificationPermissionCoordinator.resetLoginSessionPromptState()
        sessionCleaner.clearSession(endReason)
    }

    /** 判断是否需要请求运行时通知权限 */
    fun shouldRequestNotificationPermission(isLoggedIn: Boolean): Boolean {
        return notificationPermissionCoordinator.shouldRequestRuntimePermission(isLoggedIn)
    }

    fun notificationPermissionName(): String? = notificationPermissionCoordinator.requiredPermission()

    fun onNotificationPermissionRequested() {
        notificationPermissionCoordinator.markRequested()
    }

    /** 解析客户端定位城市；非阻塞，失败静默 */
    fun refreshLocatedCity() {
        viewModelScope.launch {
            // Any exception from the resolver is caught and its result discarded, so a failed
            // lookup leaves the located city as it was without surfacing an error.
            runCatching { locatedCityResolver.refresh() }
        }
    }

    /**
     * Order on resume: IM foreground notice first, then push status and the flush of queued push
     * events, then the retry of pending notification routes, then location, city and unread
     * refreshes.
     */
    fun onAppForeground() {
        imConnectionSupervisor.onForeground()
        pushHealthReporter.reportCurrentStatus("foreground")
        pushHealthReporter.flushPendingEvents("foreground")
        notificationRouteDispatcher.retryPendingRoutes()
        // 有权限时补上报定位
        locationReporter.reportIfPermitted()
        // 每次回到前台都重新解析定位城市
        refreshLocatedCity()
        imManager.refreshTotalUnread()
    }

    fun reportClientApiError(report: ApiErrorReport) {
        clientErrorReporter.report(report)
    }

    fun markMainBusinessReady(reason: String) {
        imConnectionSupervisor.markMainBusinessReady(reason)
    }

    fun markMainBusinessNotReady(reason: String) {
        imConnectionSupervisor.markMainBusinessNotReady(reason)
    }

    /**
     * 消费外部通知路由，并在同一登录身份和业务域中恢复 IM。
     */
    suspend fun prepareNextNotificationRoute(): NotificationRouteOpenResult? {
        // Returns null only when the dispatcher has no pending route left.
        val route = notificationRouteDispatcher.nextPendingRoute(scopeOnly = false) ?: return null
        if (route.isEmptyLaunchArtifact()) {
            notificationRouteDispatcher.markFailed(route, "empty_launch_intent")
            // Each empty launch artifact is marked failed and the call recurses, so the caller
            // receives the first real route or null.
            return prepareNextNotificationRoute()
        }
        // Only Failed marks the route failed here. Waiting returns just the message and leaves the
        // route unmarked. Ready hands the route to the caller, who records the final outcome.
        return when (val result = restoreScope(route)) {
            NotificationRouteRestoreResult.Ready -> NotificationRouteOpenResult.Ready(route)
            is NotificationRouteRestoreResult.Waiting -> NotificationRouteOpenResult.Waiting(result.message)
            is NotificationRouteRestoreResult.Failed -> {
                notificationRouteDispatcher.markFailed(route, result.message)
                NotificationRouteOpenResult.Failed(result.message)
            }
        }
    }

    fun markNotificationRouteOpened(route: NotificationRoute) {
        notificationRouteDispatcher.markOpened(route)
    }

    fun markNotificationRouteFailed(route: NotificationRoute, reason: String) {
        notificationRouteDispatcher.markFailed(route, reason)
    }

    fun retryPendingNotificationRoutes() {
        notificationRouteDispatcher.retryPendingRoutes()
    }

    fun consumeCompanyVerifyNotice(): String? {
        // The notice is looked up by the current user id together with the current entity id, so
        // it changes with the company or role now in use.
        return companyVerifyNoticeStore.consume(tokenManager.userId, tokenManager.entityId)
    }

    /**
     * Cheap local checks on the route, login and account run before any network call. Role and
     * company switches follow, then a check that a chat route has a conversation id, then business
     * readiness, then the IM connection.
     */
    private suspend fun restoreScope(route: NotificationRoute): NotificationRouteRestoreResult {
        if (route.errorMessage.isNotBlank()) {
            return NotificationRouteRestoreResult.Failed(route.errorMessage)
        }
        if (route.route.isBlank()) {
            return NotificationRouteRestoreResult.Failed("通知目标页面不完整，无法打开")
        }
        if (tokenManager.accessToken.isBlank()) {
            return NotificationRouteRestoreResult.Waiting("请先登录后查看通知详情")
        }
        // A route for another account yields Waiting rather than Failed, because logging into that
        // account can still make it openable.
        if (NotificationRouteScopePolicy.accountMismatchReason(
                routeUserId = route.userId,
                currentUserId = tokenManager.userId
            ) != null
        ) {
            return NotificationRouteRestoreResult.Waiting("请登录通知所属账号后查看")
        }

        // This flag becomes true once an identity gate has been resolved in this call, by a role
        // switch, a company switch or resolveCurrent. That lets the readiness step mark main
        // business ready without another check.
        var scopeVerified = false
        val targetRole = NotificationRouteScopePolicy.normalizeRoleType(route.entityType)
        if (targetRole.isNotBlank() && targetRole != tokenManager.currentRoleType()) {
            // Any non-blank normalized role other than exactly "recruiter" maps to JOB_SEEKER. For
            // example, a route whose entityType normalizes to "recruiter" while the current role
            // type differs calls setIdentity("recruiter") and resolves the gate for RECRUITER.
            val targetAppRole = if (targetRole == "recruiter") UserRole.RECRUITER else UserRole.JOB_SEEKER
            val identity = when (val result = authRepository.setIdentity(targetRole)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> return NotificationRouteRestoreResult.Failed(result.message.ifBlank { "切换通知身份失败" })
                is ApiResult.Exception -> return NotificationRouteRestoreResult.Waiting(result.e.message ?: "切换通知身份失败")
            }
            val gate = when (val result = identityGateResolver.resolveAfterIdentitySet(targetAppRole, identity)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> return NotificationRouteRestoreResult.Failed(result.message.ifBlank { "恢复通知身份失败" })
                is ApiResult.Exception -> return NotificationRouteRestoreResult.Waiting(result.e.message ?: "恢复通知身份失败")
            }
            // The session role is switched to the gate's role before the block check, so the
            // switch stands even when this method then returns Waiting.
            appSession.switchRole(gate.role)
            NotificationRouteScopePolicy.identityGateBlockReason(gate)?.let {
                return NotificationRouteRestoreResult.Waiting(it)
            }
            scopeVerified = true
        }

        // The tokenManager values are read here, after any role switch above, so the company
        // comparison sees the identity that the switch produced.
        if (NotificationRouteScopePolicy.companyMismatchReason(
                route,
                tokenManager.userType,
                tokenManager.entityId
            ) != null
        ) {
            // Only a Ready result continues the flow. Every Waiting or Failed result from the
            // company switch is returned unchanged.
            when (val companyRestore = switchCompanyForNotification(route)) {
                NotificationRouteRestoreResult.Ready -> scopeVerified = true
                else -> return companyRestore
            }
        }

        // A chat route needs either a positive conversationId or a non-blank sdkTargetId. For
        // example, 0 with "" fails, and 0 with a target id passes.
        if (route.messageType == "chat" && route.conversationId <= 0 && route.sdkTargetId.isBlank()) {
            return NotificationRouteRestoreResult.Failed("通知缺少会话标识，无法打开聊天")
        }

        // When nothing was verified and IM is not yet marked ready, the current identity gate is
        // fetched once. A blocking reason yields Waiting, and a clear gate sets the flag.
        if (!scopeVerified && !imConnectionSupervisor.isMainBusinessReady()) {
            when (val gate = identityGateResolver.resolveCurrent()) {
                is ApiResult.Success -> {
                    NotificationRouteScopePolicy.identityGateBlockReason(gate.data)?.let {
                        return NotificationRouteRestoreResult.Waiting(it)
                    }
                    scopeVerified = true
                }
                is ApiResult.Error -> {
                    return NotificationRouteRestoreResult.Failed(gate.message.ifBlank { "校验账号状态失败" })
                }
                is ApiResult.Exception -> {
                    return NotificationRouteRestoreResult.Waiting(gate.e.message ?: "校验账号状态失败")
                }
            }
        }
        if (!imConnectionSupervisor.isMainBusinessReady()) {
            if (!scopeVerified) return NotificationRouteRestoreResult.Waiting("正在校验通知所属业务身份")
            // Marking main business ready lets the supervisor admit the connection requested just
            // below.
            imConnectionSupervisor.markMainBusinessReady("notification_route_scope_verified")
        }

        val connection = imConnectionSupervisor.ensureConnectedNow("notification_route")
        if (!connection.connected) {
            val message = ImConnectionUserMessages.notificationRestore(connection)
            // A connection that is retryable, or that only waits for business admission, yields
            // Waiting. Any other failure is final and yields Failed.
            val retryable = ImConnectionRetryPolicy.isRetryable(connection) ||
                ImConnectionRetryPolicy.waitsForBusinessAdmission(connection)
            return if (retryable) {
                NotificationRouteRestoreResult.Waiting(message)
            } else {
                NotificationRouteRestoreResult.Failed(message)
            }
        }
        return NotificationRouteRestoreResult.Ready
    }

    private suspend fun switchCompanyForNotification(route: NotificationRoute): NotificationRouteRestoreResult {
        // A positive companyId wins. Otherwise a positive entityId is used only when the
        // entityType normalizes to "recruiter". For example, companyId 0 with entityId 42 and a
        // recruiter type gives 42, and the same values with a job-seeker type give null.
        val companyId = route.companyId.takeIf { it > 0 }
            ?: route.entityId.takeIf { it > 0 && NotificationRouteScopePolicy.normalizeRoleType(route.entityType) == "recruiter" }
        if (companyId == null) {
            return NotificationRouteRestoreResult.Failed("通知缺少企业标识，无法切换企业")
        }

        when (val result = recruiterRegisterRepository.selectCompany(companyId, "", "", true)) {
            is ApiResult.Success -> Unit
            is ApiResult.Error -> return NotificationRouteRestoreResult.Failed(result.message.ifBlank { "切换通知企业失败" })
            is ApiResult.Exception -> return NotificationRouteRestoreResult.Waiting(result.e.message ?: "切换通知企业失败")
        }
        // The gate is resolved only after selectCompany succeeded. Its role is applied before the
        // checks below.
        val gate = when (val result = identityGateResolver.resolveAfterCompanySwitch(companyId)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return NotificationRouteRestoreResult.Failed(result.message.ifBlank { "恢复通知企业失败" })
            is ApiResult.Exception -> return NotificationRouteRestoreResult.Waiting(result.e.message ?: "恢复通知企业失败")
        }
        appSession.switchRole(gate.role)
        // Even after both calls succeed, the session's entityId must now equal the requested
        // company. Otherwise the route is refused as belonging to another company.
        if (tokenManager.entityId != companyId) {
            return NotificationRouteRestoreResult.Failed("当前账号不属于通知企业，无法打开")
        }
        NotificationRouteScopePolicy.identityGateBlockReason(gate)?.let {
            return NotificationRouteRestoreResult.Waiting(it)
        }
        return NotificationRouteRestoreResult.Ready
    }

}

/**
 * A route counts as a launch artifact only when route, messageType, eventId, notificationId and
 * providerPushId are all blank and errorMessage is exactly this text. Any other error text goes
 * through restoreScope, which returns Failed.
 */
private fun NotificationRoute.isEmptyLaunchArtifact(): Boolean {
    return route.isBlank() &&
        messageType.isBlank() &&
        eventId.isBlank() &&
        notificationId.isBlank() &&
        providerPushId.isBlank() &&
        errorMessage == "通知类型不完整，无法打开目标页面"
}
