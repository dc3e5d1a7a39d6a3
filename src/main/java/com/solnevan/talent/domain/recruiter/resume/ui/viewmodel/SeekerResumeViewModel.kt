/*
 * Drives the recruiter's resume detail screen. It decodes the route arguments, shows a snapshot
 * from the list page right away, then loads the full detail and media and runs the contact, chat
 * and favorite flows. All screen data lives in one MutableStateFlow, while toasts, dialing and
 * navigation go out once each through a shared effect flow. Entry points and network successes
 * check that the session's user and company still match pageScope, which is captured at
 * construction; on a mismatch the page is cleared and in-flight work is cancelled. Contact runs as
 * a quote, then an optional confirm dialog, then an acquire, and one idempotency key is reused
 * until an acquire succeeds.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.core.navigation.SeekerResumeListRouteSnapshot
import com.solnevan.talent.domain.recruiter.resume.model.SeekerIntention
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.ResumeDetailAction
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * Clears contactAction and chatAction, so the copy carries no contact or chat decision.
 */
internal fun SeekerResumeDetail.withoutAuthoritativeActions(): SeekerResumeDetail {
    // loadDetail applies this while a reload is in flight, so a tap during the reload finds a null
    // action and gets the "missing" toast instead of acting on the old decision.
    return copy(
        contactAction = null,
        chatAction = null
    )
}

/**
 * Builds a provisional detail from the list-page snapshot so the screen has content before the
 * network load. A gender or age of 0 becomes null, and a blank intentionText gives null
 * intentions, not an empty list. For example, intentionText "Java" gives one SeekerIntention with
 * jobTypeCn "Java" and the snapshot's cityName.
 */
internal fun SeekerResumeListRouteSnapshot.toDetail(resumeId: Int): SeekerResumeDetail {
    return SeekerResumeDetail(
        resumeId,
        0,
        name,
        null,
        gender.takeIf { it != 0 },
        age.takeIf { it != 0 },
        avatarUrl,
        null,
        cityName,
        null,
        null,
        metaText,
        null,
        jobStatusText,
        selfIntro,
        skillTags,
        emptyList(),
        emptyList(),
        emptyList(),
        intentionText
            .takeIf(String::isNotBlank)
            ?.let { intention ->
                listOf(
                    SeekerIntention(
                        jobTypeCn = intention,
                        cityName = cityName
                    )
                )
            },
        emptyList(),
        null
    )
}

/**
 * Hilt supplies the repositories, the session provider and the SavedStateHandle. Property
 * initialisers and the init block run in textual order, so the init at the bottom must stay below
 * the fields declared after the methods.
 */
@HiltViewModel
class SeekerResumeViewModel @Inject constructor(
    private val repo: SeekerResumeActionRepository,
    private val mediaRepository: ResumeMediaRepository,
    private val sessionProvider: SeekerResumeSessionProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    // 路由参数先按原文解析，失败时再按 URL 解码后解析
    private val routeArgs: SeekerResumeRouteArgs = run {
        // Used when the "args" entry is missing or blank, when both decode attempts throw, or when
        // the JSON decodes to null.
        val fallback = SeekerResumeRouteArgs()
        val raw = savedStateHandle.get<String>("args") ?: ""
        if (raw.isBlank()) return@run fallback
        // The nullable serializer lets a literal JSON null decode to null, so the chain falls
        // through to the fallback.
        val serializer = SeekerResumeRouteArgs.serializer().nullable
        runCatching { RouteArgCodec.json.decodeFromString(serializer, raw) }.getOrNull()
            ?: runCatching { RouteArgCodec.json.decodeFromString(serializer, Uri.decode(raw)) }.getOrNull()
            ?: fallback
    }
    /**
     * Every entry point treats a resumeId of zero or less as invalid and makes no request.
     */
    private val resumeId: Int = routeArgs.resumeId
    /**
     * The session as it was when the page opened. ensureScopeActive compares it by == with a
     * freshly read scope.
     */
    private val pageScope = SeekerResumeScope(
        userId = sessionProvider.userId(),
        companyId = sessionProvider.companyId()
    )
    /**
     * Null when the route carries no snapshot, and the screen then starts without a detail.
     */
    private val initialDetail = routeArgs.snapshot?.toDetail(resumeId = resumeId)
    private val _uiState = MutableStateFlow(
        SeekerResumeUiState(detail = initialDetail)
    )
    val uiState: StateFlow<SeekerResumeUiState> = _uiState.asStateFlow()
    /**
     * tryEmit never suspends. With one spare slot, an effect that arrives while the slot is full
     * is dropped, and nothing is kept while no collector is subscribed.
     */
    private val _effects = MutableSharedFlow<SeekerResumeEffect>(
        extraBufferCapacity = 1
    )
    val effects: SharedFlow<SeekerResumeEffect> = _effects.asSharedFlow()
    /**
     * Shares viewModelScope and the repository. Its company lambda reads the live session on every
     * call, not pageScope. The init block mirrors its state and effects into this view model.
     */
    val chatController = RecruiterChatController(
        scope = viewModelScope,
        repo = repo,
        companyIdProvider = { sessionProvider.companyId() },
        entryComponent = "primary_chat_button",
        source = "resume_detail"
    )
    val chatState: StateFlow<RecruiterChatState> = chatController.state

    fun load() {
        loadDetail()
    }

    /**
     * Reloads and passes on any action saved before the prerequisite page opened, so returning
     * from that page can continue the contact or chat flow. With nothing pending it is a plain
     * reload.
     */
    fun onPageResumed() {
        loadDetail(continueAction = pendingAfterPrerequisite)
    }

    fun onContactClick() {
        val state = _uiState.value
        // Either loading flag blocks the tap, so contact and chat never overlap.
        if (state.isContactLoading || state.isChatLoading || resumeId <= 0) return
        if (!ensureScopeActive()) return
        val detail = state.detail ?: run {
            emitToast("简历详情尚未加载完成")
            return
        }
        // Returns false after it has already shown a toast or an action-required dialog.
        if (!ensureDetailActionReady(
                action = detail.contactAction,
                pendingAction = SeekerResumePendingAction.CONTACT,
                missingMessage = "打电话状态缺失，请刷新后重试"
            )
        ) {
            return
        }

        // The !! cannot fail, because ensureDetailActionReady returns false on a null action. A
        // cached Call opens the call dialog with no request and Unavailable shows a toast. Null
        // falls through to a quote request, and any other decision ends the tap silently.
        val quoteCached = SeekerResumeActionPolicy.contactDetailDecision(
            detail.contactAction!!
        )
        when (quoteCached) {
            is ContactQuoteDecision.Call -> {
                showCallDialog(quoteCached)
                return
            }
            is ContactQuoteDecision.Unavailable -> {
                emitToast(quoteCached.message)
                return
            }
            null -> Unit
            else -> return
        }

        // The key is kept across quote and acquire. It is cleared only after a successful acquire
        // or when the page expires, so retries send the same key.
        val key = contactIdempotencyKey ?: UUID.randomUUID().toString().also {
            contactIdempotencyKey = it
        }
        _uiState.update { it.copy(errorMessage = null, isContactLoading = true) }
        // Cancels an earlier quote so that only the latest one writes the state.
        contactJob?.cancel()
        contactJob = viewModelScope.launch {
            when (
                val result = repo.contactResume(
                    contactRequest(operation = "quote", idempotencyKey = key)
                )
            ) {
                is ApiResult.Success -> {
                    // Re-checks after the suspension so a reply meant for a previous account is
                    // discarded.
                    if (!ensureScopeActive()) return@launch
                    handleContactQuote(result.data)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isContactLoading = false) }
                    // A null or blank server message falls back to a generic failure text.
                    emitToast(result.message.takeIf { !it.isNullOrBlank() } ?: "获取联系方式失败")
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isContactLoading = false) }
                    emitToast("获取联系方式失败，请稍后重试")
                }
            }
        }
    }

    /**
     * A non-blank confirmedReason only skips the cached chatAction check. It is not passed on to
     * the chat controller.
     */
    fun onChatClick(confirmedReason: String = "") {
        val state = _uiState.value
        if (state.isContactLoading || state.isChatLoading || resumeId <= 0) return
        if (!ensureScopeActive()) return
        val detail = state.detail ?: run {
            emitToast("简历详情尚未加载完成")
            return
        }
        if (confirmedReason.isBlank() && !ensureDetailActionReady(
                action = detail.chatAction,
                pendingAction = SeekerResumePendingAction.CHAT,
                missingMessage = "开聊状态缺失，请刷新后重试"
            )
        ) {
            return
        }
        // isChatLoading is not set here. It follows the controller's isCreating through the
        // collector in init.
        chatController.startChat(
            resumeId = resumeId,
            isInvalid = false,
            invalidReasonText = "",
            chatAction = null,
            entryPage = "resume_detail",
            jobId = jobId
        )
    }

    fun confirmDialog() {
        val dialog = _uiState.value.dialog ?: return
        if (!ensureScopeActive()) {
            // The scope already expired, so any open prompt is closed and both loading flags are
            // cleared.
            _uiState.update { it.copy(isContactLoading = false, isChatLoading = false, dialog = null) }
            return
        }
        when (dialog.type) {
            // Reached only from the dialog that handleContactQuote opens for a Confirm quote.
            SeekerResumeDialogType.CONTACT_CONFIRM -> acquireContact()
            SeekerResumeDialogType.PHONE_CALL_CONFIRM -> {
                _uiState.update { it.copy(dialog = null) }
                // The number and conversationId were placed in the dialog by showCallDialog.
                _effects.tryEmit(
                    SeekerResumeEffect.Dial(
                        phoneNumber = dialog.phoneNumber,
                        conversationId = dialog.conversationId
                    )
                )
            }
            SeekerResumeDialogType.ACTION_REQUIRED -> {
                val action = dialog.action.trim()
                // The daily limit only closes the dialog. It neither navigates nor keeps a pending
                // action.
                if (action == "daily_limit_reached") {
                    _uiState.update { it.copy(isContactLoading = false, isChatLoading = false, dialog = null) }
                    return
                }
                // An action the policy does not recognise closes the dialog with a toast. A blank
                // action is shown with a placeholder.
                if (!SeekerResumeActionPolicy.isKnownPrerequisiteAction(action)) {
                    _uiState.update { it.copy(isContactLoading = false, isChatLoading = false, dialog = null) }
                    emitToast("暂不支持的前置动作：${action.ifBlank { "未知" }}")
                    return
                }
                // Saved before navigating so that onPageResumed can continue the same contact or
                // chat afterwards.
                pendingAfterPrerequisite = dialog.pendingAction
                _uiState.update { it.copy(isContactLoading = false, isChatLoading = false, dialog = null) }
                _effects.tryEmit(
                    SeekerResumeEffect.NavigatePrerequisite(
                        action = action,
                        companyId = pageScope.companyId,
                        rightsResolution = dialog.rightsResolution
                    )
                )
            }
            else -> _uiState.update { it.copy(dialog = null) }
        }
    }

    fun dismissDialog() {
        _uiState.update { it.copy(isContactLoading = false, isChatLoading = false, dialog = null) }
    }

    private fun loadDetail(
        continueAction: SeekerResumePendingAction? = null
    ) {
        if (resumeId <= 0) {
            _uiState.update { it.copy(errorMessage = "简历ID无效") }
            return
        }
        // With no valid user or company the detail is cleared and an error is set without any
        // request. Unlike the checks below, this one does not expire the page.
        if (pageScope.userId <= 0 || pageScope.companyId <= 0) {
            _uiState.update {
                it.copy(
                    detail = null,
                    isLoading = false,
                    errorMessage = "当前账号或公司信息异常，请重新登录后再试"
                )
            }
            return
        }
        if (!ensureScopeActive()) return

        // The displayed detail stays on screen but loses its actions until the fresh detail
        // arrives.
        _uiState.update {
            it.copy(
                detail = it.detail?.withoutAuthoritativeActions(),
                isLoading = true,
                errorMessage = null,
                errorRequestId = null
            )
        }
        // Only the most recent load may write the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            when (
                val result = repo.getSeekerResume(
                    resumeId = resumeId,
                    companyId = pageScope.companyId,
                    jobId = jobId
                )
            ) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    // The favorite flag is taken from the server's detail on every load.
                    _uiState.update {
                        it.copy(
                            detail = result.data,
                            isLoading = false,
                            isFavorited = result.data.isFavorited
                        )
                    }
                    // Runs after the new detail is in the state, so the continuation sees the
                    // fresh actions.
                    if (continueAction != null) {
                        continueAfterPrerequisiteIfReady(result.data, continueAction)
                    }
                    // Media is fetched again after every successful detail load.
                    loadMedia()
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.message.ifBlank { "简历详情加载失败" },
                            errorRequestId = result.requestId
                        )
                    }
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.e.message.orEmpty().ifBlank { "简历详情加载失败" }
                        )
                    }
                }
            }
        }
    }

    /** 加载简历媒体，结果写入 uiState.mediaList；失败时忽略 */
    private fun loadMedia() {
        // This job is not stored, so expirePageScope cannot cancel it. Instead, the scope check in
        // onSuccess drops a list that arrives for another session.
        if (resumeId <= 0) return
        viewModelScope.launch {
            runCatching { mediaRepository.getMediaList(resumeId = resumeId) }
                .onSuccess { list ->
                    if (!ensureScopeActive()) return@onSuccess
                    _uiState.update { it.copy(mediaList = list) }
                }
        }
    }

    private suspend fun handleContactQuote(data: ResumeContactResult) {
        // Maps the server's quote onto the UI: a call dialog, a confirm dialog, an action-required
        // dialog or a toast.
        when (val decision = SeekerResumeActionPolicy.contactQuoteDecision(data)) {
            is ContactQuoteDecision.Call -> {
                showCallDialog(decision)
            }
            is ContactQuoteDecision.Confirm -> {
                // Confirming this dialog leads to acquireContact.
                _uiState.update {
                    it.copy(
                        isContactLoading = false,
                        dialog = SeekerResumeDialog(
                            type = SeekerResumeDialogType.CONTACT_CONFIRM,
                            title = "获取联系方式",
                            message = decision.message,
                            confirmText = decision.buttonTitle
                        )
                    )
                }
            }
            is ContactQuoteDecision.ActionRequired -> {
                _uiState.update {
                    it.copy(
                        isContactLoading = false,
                        dialog = actionRequiredDialog(
                            action = decision.action,
                            title = decision.title,
                            message = decision.message,
                            buttonTitle = decision.buttonTitle,
                            leftButtonTitle = decision.leftButtonTitle,
                            pendingAction = SeekerResumePendingAction.CONTACT,
                            rightsResolution = decision.rightsResolution
                        )
                    )
                }
            }
            is ContactQuoteDecision.Unavailable -> {
                _uiState.update { it.copy(isContactLoading = false) }
                emitToast(decision.message)
            }
        }
    }

    /**
     * Sends the acquire with the same key as the preceding quote, if there was one.
     */
    private fun acquireContact() {
        if (!ensureScopeActive()) return
        val key = contactIdempotencyKey ?: UUID.randomUUID().toString().also {
            contactIdempotencyKey = it
        }
        _uiState.update { it.copy(isContactLoading = true, dialog = null) }
        contactJob = viewModelScope.launch {
            when (
                val result = repo.contactResume(
                    contactRequest(operation = "acquire", idempotencyKey = key)
                )
            ) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    handleContactAcquire(result.data)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isContactLoading = false) }
                    emitToast(result.message.takeIf { !it.isNullOrBlank() } ?: "获取联系方式失败")
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isContactLoading = false) }
                    emitToast("获取联系方式失败，请稍后重试")
                }
            }
        }
    }

    private suspend fun handleContactAcquire(data: ResumeContactResult) {
        // The raw status is checked first, so the response's own fields fill the dialog before any
        // policy mapping.
        if (data.status == "action_required") {
            _uiState.update {
                it.copy(
                    isContactLoading = false,
                    dialog = actionRequiredDialog(
                        action = data.action.orEmpty(),
                        title = data.title,
                        message = data.message,
                        buttonTitle = data.buttonTitle,
                        leftButtonTitle = data.leftButtonTitle,
                        pendingAction = SeekerResumePendingAction.CONTACT,
                        rightsResolution = data.rightsResolution
                    )
                )
            }
            return
        }
        when (val decision = SeekerResumeActionPolicy.contactQuoteDecision(data)) {
            is ContactQuoteDecision.Call -> {
                // A new key is needed for the next contact. The reload picks up the contact action
                // that the server now reports, so the next tap reads the refreshed action.
                contactIdempotencyKey = null
                _uiState.update { it.copy(isContactLoading = false, dialog = null) }
                loadDetail()
                emitToast(data.message.orEmpty().ifBlank { "获取成功" })
            }
            is ContactQuoteDecision.ActionRequired -> {
                _uiState.update {
                    it.copy(
                        isContactLoading = false,
                        dialog = actionRequiredDialog(
                            action = decision.action,
                            title = decision.title,
                            message = decision.message,
                            buttonTitle = decision.buttonTitle,
                            leftButtonTitle = decision.leftButtonTitle,
                            pendingAction = SeekerResumePendingAction.CONTACT,
                            rightsResolution = decision.rightsResolution
                        )
                    )
                }
            }
            else -> {
                // Any other decision, such as Confirm or Unavailable, counts as a failed acquire
                // and only shows a toast.
                _uiState.update { it.copy(isContactLoading = false) }
                emitToast(data.message.orEmpty().ifBlank { "联系方式数据不完整，请刷新后重试" })
            }
        }
    }

    fun onDialStarted(conversationId: Int) {
        // Logs the call only for a positive conversation id and while the scope is active. The log
        // result is ignored.
        if (conversationId <= 0 || !ensureScopeActive()) return
        viewModelScope.launch {
            repo.logResumeDetailCall(conversationId, jobId = jobId)
        }
    }

    fun onDialFailed() {
        emitToast("未找到可用的拨号应用")
    }

    /**
     * Clears the contact loading flag and stores the number and conversationId in the dialog for
     * the later Dial effect.
     */
    private fun showCallDialog(decision: ContactQuoteDecision.Call) {
        _uiState.update {
            it.copy(
                isContactLoading = false,
                dialog = SeekerResumeDialog(
                    type = SeekerResumeDialogType.PHONE_CALL_CONFIRM,
                    title = "电话联系",
                    message = decision.callTip,
                    confirmText = "立即呼叫",
                    phoneNumber = decision.mobile,
                    conversationId = decision.conversationId
                )
            )
        }
    }

    fun toggleFavorite() {
        val state = _uiState.value
        // The flag prevents concurrent toggles. The server reply, not a local flip, decides the
        // new favorite state.
        if (state.isTogglingFavorite || resumeId <= 0) return
        if (!ensureScopeActive()) return
        _uiState.update { it.copy(isTogglingFavorite = true) }
        viewModelScope.launch {
            when (val result = repo.toggleFavoriteResume(resumeId)) {
                is ApiResult.Success -> {
                    val favorited = result.data.isFavorited
                    _uiState.update { it.copy(isFavorited = favorited, isTogglingFavorite = false) }
                    emitToast(if (favorited) "收藏成功" else "取消收藏")
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isTogglingFavorite = false) }
                    emitToast(result.message.ifBlank { "操作失败" })
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isTogglingFavorite = false) }
                    emitToast("操作失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Checks run in this order: a null action shows a toast; "action_required" opens a dialog
     * without a rightsResolution; an enabled value that is false or null shows the action's
     * message or a default. Only an enabled action that needs nothing returns true.
     */
    private fun ensureDetailActionReady(
        action: ResumeDetailAction?,
        pendingAction: SeekerResumePendingAction,
        missingMessage: String
    ): Boolean {
        if (action == null) {
            emitToast(missingMessage)
            return false
        }
        if (action.status == "action_required") {
            _uiState.update {
                it.copy(
                    dialog = actionRequiredDialog(
                        action = action.action.orEmpty(),
                        title = action.title,
                        message = action.message,
                        buttonTitle = action.buttonTitle,
                        leftButtonTitle = action.leftButtonTitle,
                        pendingAction = pendingAction
                    )
                )
            }
            return false
        }
        if (action.enabled != true) {
            emitToast(action.message.orEmpty().ifBlank { "当前暂不可操作" })
            return false
        }
        return true
    }

    private fun continueAfterPrerequisiteIfReady(
        detail: SeekerResumeDetail,
        action: SeekerResumePendingAction
    ) {
        val resolvedAction = when (action) {
            SeekerResumePendingAction.CONTACT -> detail.contactAction
            SeekerResumePendingAction.CHAT -> detail.chatAction
        }
        // For example, enabled = true with status "action_required" still counts as not ready.
        if (resolvedAction?.enabled != true || resolvedAction.status == "action_required") {
            // The pending action is cleared on both paths, so a continuation runs at most once per
            // prerequisite trip.
            pendingAfterPrerequisite = null
            emitToast(
                resolvedAction?.message?.ifBlank { null }
                    ?: "前置条件尚未完成，请完成后再试"
            )
            return
        }
        pendingAfterPrerequisite = null
        when (action) {
            // Re-enters onContactClick, so every guard and the cached-decision logic run again.
            // Chat instead asks the controller to retry.
            SeekerResumePendingAction.CONTACT -> onContactClick()
            SeekerResumePendingAction.CHAT -> chatController.retry()
        }
    }

    /**
     * operation is "quote" or "acquire". The page's companyId and jobId go with each request.
     */
    private fun contactRequest(operation: String, idempotencyKey: String) =
        ResumeContactRequest(
            operation = operation,
            resumeId = resumeId,
            companyId = pageScope.companyId,
            jobId = jobId,
            idempotencyKey = idempotencyKey
        )

    /**
     * Fills each blank or missing server text with a default, so the dialog always has a title, a
     * message and two buttons.
     */
    private fun actionRequiredDialog(
        action: String,
        title: String?,
        message: String?,
        buttonTitle: String?,
        leftButtonTitle: String?,
        pendingAction: SeekerResumePendingAction,
        rightsResolution: RecruiterRightsResolution? = null
    ) = SeekerResumeDialog(
        type = SeekerResumeDialogType.ACTION_REQUIRED,
        title = title.orEmpty().ifBlank { "温馨提示" },
        message = message.orEmpty().ifBlank { "当前条件暂未满足，请先完成前置操作。" },
        confirmText = buttonTitle.orEmpty().ifBlank { "去处理" },
        dismissText = leftButtonTitle.orEmpty().ifBlank { "取消" },
        action = action,
        pendingAction = pendingAction,
        rightsResolution = rightsResolution
    )

    /**
     * Reads the session on every call. For example, if the company changes from 7 to 9 after the
     * page opened, this returns false and clears the page.
     */
    private fun ensureScopeActive(): Boolean {
        val current = SeekerResumeScope(sessionProvider.userId(), sessionProvider.companyId())
        if (current == pageScope) return true
        expirePageScope()
        return false
    }

    private fun expirePageScope() {
        contactIdempotencyKey = null
        pendingAfterPrerequisite = null
        // 清空详情、加载态、弹窗与媒体，保留请求号和收藏相关状态
        _uiState.update {
            // The arguments are positional and follow the constructor order of
            // SeekerResumeUiState, so adding or reordering its fields changes what this clears.
            // jobSelection, the eighth argument, is also reset to null.
            it.copy(
                null,
                false,
                "账号或公司已切换，请返回后重新打开简历详情",
                it.errorRequestId,
                false,
                false,
                null,
                null,
                it.isFavorited,
                it.isTogglingFavorite,
                emptyList()
            )
        }
        // Cancelling these jobs and resetting the chat controller stops work from the old session
        // before it can write the state.
        loadJob?.cancel()
        contactJob?.cancel()
        chatController.reset()
    }

    private fun emitToast(message: String) {
        // The toast is lost if the effect buffer is full or nothing is collecting.
        _effects.tryEmit(SeekerResumeEffect.Toast(message))
    }

    /**
     * Declared after the methods but before init, so they are initialised before load() runs.
     */
    private var contactIdempotencyKey: String? = null
    private var pendingAfterPrerequisite: SeekerResumePendingAction? = null
    private var contactJob: Job? = null
    private var loadJob: Job? = null
    /**
     * load() in init reads this through getSeekerResume, so it must stay above the init block.
     */
    private val jobId: Int = routeArgs.jobId

    /**
     * The first load starts before the collectors are launched. Effects emitted before a collector
     * subscribes may be lost.
     */
    init {
        load()
        viewModelScope.launch {
            // Mirroring isCreating into isChatLoading lets the contact and chat guards also block
            // while a chat is being created.
            chatController.state.collect { chat ->
                _uiState.update { it.copy(isChatLoading = chat.isCreating) }
            }
        }
        viewModelScope.launch {
            // Forwards each chat effect as a screen effect, adding pageScope.companyId to
            // prerequisite navigation.
            chatController.effects.collect { effect ->
                when (effect) {
                    is RecruiterChatEffect.NavigateChat ->
                        _effects.tryEmit(SeekerResumeEffect.NavigateChat(effect.args))
                    is RecruiterChatEffect.NavigatePrerequisite ->
                        _effects.tryEmit(
                            SeekerResumeEffect.NavigatePrerequisite(
                                effect.action,
                                pageScope.companyId,
                                effect.rightsResolution
                            )
                        )
                    is RecruiterChatEffect.Toast ->
                        _effects.tryEmit(SeekerResumeEffect.Toast(effect.message))
                }
            }
        }
    }
}
