/*
 * Drives a job detail screen: it parses route arguments from saved state, shows the list-item
 * snapshot at once, then fetches the full detail from the repository. All screen data sits in one
 * StateFlow, and one-shot navigation requests go through a separate effect flow. The apply, chat
 * and call actions share the same steps: check the busy flags, login and the server-provided
 * action fields on the detail, set a busy flag, run a repository call, then turn the outcome into
 * a toast, a dialog or an effect. Blocked outcomes become dialogs, and confirmDialog later turns
 * them into navigation effects or a resume-privacy request. Every result is checked against the
 * session scope captured at construction; a mismatch cancels the tracked jobs and clears the page.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.JobDetailRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobApplyResult
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult
import com.solnevan.talent.domain.seeker.job.repository.JobDetailActionRepository
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable
import com.solnevan.talent.core.navigation.JobListRouteSnapshot
import com.solnevan.talent.domain.seeker.job.model.WelfareTag

/**
 * Hilt creates this class; the savedStateHandle is read only once, during construction, under the
 * "args" key.
 */
@HiltViewModel
class JobDetailViewModel @Inject constructor(
    private val repository: JobDetailActionRepository,
    private val seekerMineRepository: SeekerMineRepository,
    private val sessionProvider: JobDetailSessionProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing "args" entry becomes an empty string, which parseRouteArgs maps to a default
     * JobDetailRouteArgs.
     */
    private val routeArgs = parseRouteArgs(savedStateHandle.get<String>("args").orEmpty())
    private val jobId = routeArgs.jobId
    /**
     * Captured once and never replaced, so a later account or identity switch is always measured
     * against the session that opened the page.
     */
    private val pageScope = currentScope()
    /**
     * With no snapshot this is null, so the page starts in the loading state; with one, the list
     * fields render before the network result arrives.
     */
    private val initialDetail = routeArgs.snapshot?.toDetail(jobId)
    private val _uiState = MutableStateFlow(
        JobDetailUiState(
            detail = initialDetail,
            isLoading = initialDetail == null
        )
    )
    val uiState: StateFlow<JobDetailUiState> = _uiState.asStateFlow()
    /**
     * There is no replay, so an effect emitted while nothing collects is lost. The single extra
     * slot lets tryEmit succeed from non-suspending code while a collector is busy; once that slot
     * is full, further effects are dropped.
     */
    private val _effects = MutableSharedFlow<JobDetailEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<JobDetailEffect> = _effects.asSharedFlow()
    /**
     * Each operation has its own handle, so a repeated call cancels only its own earlier request,
     * and expirePageScope can cancel all four.
     */
    private var loadJob: Job? = null
    private var applyJob: Job? = null
    private var chatJob: Job? = null
    private var callJob: Job? = null

    init {
        loadDetail()
    }

    /**
     * Starts or restarts the detail fetch. It also refreshes resumeTopAction from the dashboard
     * when the user is logged in. Only the newest detail request can write state, because the
     * previous loadJob is cancelled first.
     */
    fun loadDetail() {
        if (!ensureScopeActive()) {
            return
        }
        // Action fields are stripped before the request, so apply or chat during a refresh meets a
        // null action and shows the missing-status toast instead of using stale data. Display
        // fields stay visible.
        _uiState.update { it.copy(isLoading = true, errorMessage = null, detail = it.detail?.withoutAuthoritativeActions()) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            when (val result = repository.getJobDetail(jobId)) {
                is ApiResult.Success -> {
                    // Checked after the request returns because the session may have changed while
                    // it was in flight; on a mismatch this call also expires the page.
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(detail = result.data, isLoading = false) }
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    // On failure, the display fields stay on screen but the actions stay null, so
                    // the action buttons keep refusing until a later load succeeds.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.message.ifBlank { "职位详情加载失败" },
                            detail = it.detail?.withoutAuthoritativeActions()
                        )
                    }
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.e.message.orEmpty().ifBlank { "职位详情加载失败" },
                            detail = it.detail?.withoutAuthoritativeActions()
                        )
                    }
                }
            }
        }
        // This fetch is not stored in a Job handle. Thrown exceptions and non-Success results both
        // leave resumeTopAction unchanged, and only a Success in a still-active scope is written.
        if (isLoggedIn()) {
            viewModelScope.launch {
                runCatching { seekerMineRepository.getSeekerDashboard() }
                    .onSuccess { dashboard ->
                        if (dashboard is ApiResult.Success && ensureScopeActive()) {
                            _uiState.update { it.copy(resumeTopAction = dashboard.data.resumeActions?.top) }
                        }
                    }
            }
        }
    }

    fun onReturnToPage() {
        // Skip the refresh while a dialog is shown.
        if (_uiState.value.dialog == null) loadDetail()
    }

    /**
     * The emitted action may be null if the dashboard fetch has not finished or did not succeed.
     */
    fun openResumeTop() {
        if (!isLoggedIn()) {
            _effects.tryEmit(JobDetailEffect.RequireLogin)
            return
        }
        _effects.tryEmit(JobDetailEffect.OpenResumeTop(_uiState.value.resumeTopAction))
    }

    /**
     * Guards run in order: busy flags, login, session scope, loaded detail, delivery action
     * present, not already applied, then visible and enabled. Each failed guard returns after at
     * most one toast or effect.
     */
    fun applyJob() {
        val current = _uiState.value
        // Any of the three busy flags blocks all three actions, so apply, chat and call never
        // overlap from this screen.
        if (current.isApplying || current.isChatCreating || current.isCalling) return
        if (!isLoggedIn()) {
            _effects.tryEmit(JobDetailEffect.RequireLogin)
            return
        }
        if (!ensureScopeActive()) {
            return
        }
        val detail = current.detail ?: run { toast("职位详情尚未加载完成"); return }
        val resumeDeliveryAction = detail.resumeDeliveryAction
            ?: run { toast("投递状态缺失，请刷新后重试"); return }
        // Either source counts as applied; detail.isApplied is nullable, so only an explicit true
        // blocks here.
        if (resumeDeliveryAction.isApplied || detail.isApplied == true) { toast("已投递过"); return }
        if (!resumeDeliveryAction.visible || !resumeDeliveryAction.enabled) {
            // The server's own message is shown when it is non-blank; otherwise a generic fallback
            // is shown.
            toast(resumeDeliveryAction.message?.takeIf { it.isNotBlank() } ?: "当前暂不可投递")
            return
        }
        // Any open dialog is closed so it cannot stay over the page while the request runs.
        _uiState.update { it.copy(isApplying = true, errorMessage = null, dialog = null) }
        applyJob?.cancel()
        applyJob = viewModelScope.launch {
            // Success can still carry a Blocked outcome; handleApplyOutcome decides between
            // marking the job applied and showing a dialog.
            when (val result = repository.applyJob(jobId)) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    handleApplyOutcome(result.data)
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isApplying = false) }
                    toast(result.message.ifBlank { "投递失败" })
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isApplying = false) }
                    toast("网络错误，请重试")
                }
            }
        }
    }

    /**
     * Follows the same guard order as applyJob. It also requires a positive contact user id,
     * because the conversation is created with that user.
     */
    fun createChat() {
        val current = _uiState.value
        if (current.isApplying || current.isChatCreating || current.isCalling) return
        if (!isLoggedIn()) {
            _effects.tryEmit(JobDetailEffect.RequireLogin)
            return
        }
        if (!ensureScopeActive()) {
            return
        }
        val detail = current.detail ?: run { toast("职位详情尚未加载完成"); return }
        val chatAction = detail.chatAction ?: run { toast("开聊状态缺失，请刷新后重试"); return }
        if (!chatAction.visible || !chatAction.enabled) {
            toast(chatAction.message?.takeIf { it.isNotBlank() } ?: "当前暂不可开聊")
            return
        }
        // A null id becomes 0 and fails the check below; for example, a snapshot-only detail whose
        // contactUserId was never set.
        val receiverUserId = detail.contactUserId ?: 0
        if (receiverUserId <= 0) {
            toast("职位联系人信息缺失，请刷新后重试")
            return
        }

        _uiState.update { it.copy(isChatCreating = true, errorMessage = null) }
        chatJob?.cancel()
        chatJob = viewModelScope.launch {
            when (val result = repository.createJobDetailConversation(receiverUserId, jobId)) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    // The detail captured before launch is passed on, so the chat fallbacks come
                    // from the data shown at tap time, not from a refresh that finished meanwhile.
                    handleCreateChatOutcome(result.data, detail)
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isChatCreating = false) }
                    toast(result.message.ifBlank { "开聊失败" })
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isChatCreating = false) }
                    toast("开聊失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Unlike apply and chat, a missing or hidden phone action returns silently. Only a visible but
     * disabled action shows a toast.
     */
    fun callPhone() {
        val current = _uiState.value
        if (current.isApplying || current.isChatCreating || current.isCalling) return
        if (!isLoggedIn()) {
            _effects.tryEmit(JobDetailEffect.RequireLogin)
            return
        }
        if (!ensureScopeActive()) {
            return
        }
        val detail = current.detail ?: run { toast("职位详情尚未加载完成"); return }
        val phoneAction = detail.phoneAction ?: return
        if (!phoneAction.visible) return
        if (!phoneAction.enabled) {
            toast("电话联系暂未开放")
            return
        }
        _uiState.update { it.copy(isCalling = true, errorMessage = null) }
        callJob?.cancel()
        callJob = viewModelScope.launch {
            when (val result = repository.jobPrivateCall(jobId)) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    handlePrivateCallResult(result.data)
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isCalling = false) }
                    toast(result.message.ifBlank { "电话联系暂时不可用" })
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update { it.copy(isCalling = false) }
                    toast("网络错误，请稍后重试")
                }
            }
        }
    }

    /**
     * A successful call request does not dial. It stores the trimmed number in a confirmation
     * dialog, and dialing waits for confirmDialog.
     */
    private fun handlePrivateCallResult(data: JobPrivateCallResult) {
        val phone = data.middleNumber.trim()
        // A number made only of whitespace counts as missing after trimming, so no dialog is
        // opened.
        if (phone.isBlank()) {
            _uiState.update { it.copy(isCalling = false) }
            toast("拨号信息获取失败，请稍后重试")
            return
        }
        val tip = data.callTip.orEmpty()
            .ifBlank { "即将拨打平台隐私号，请确认后继续。" }
        _uiState.update {
            it.copy(
                isCalling = false,
                dialog = JobDetailDialog(
                    type = JobDetailDialogType.PRIVATE_CALL_CONFIRM,
                    title = "电话联系",
                    message = tip,
                    confirmText = "立即呼叫",
                    phoneNumber = phone
                )
            )
        }
    }

    /**
     * Does nothing when no dialog is open. Each dialog type closes the dialog and emits its
     * effect, except SET_RESUME_PUBLIC, which keeps the dialog until the privacy request finishes.
     */
    fun confirmDialog() {
        val dialog = _uiState.value.dialog ?: return
        when (dialog.type) {
            JobDetailDialogType.OPEN_RESUME_REGISTER -> {
                _uiState.update { it.copy(dialog = null) }
                _effects.tryEmit(JobDetailEffect.OpenResumeRegister)
            }
            JobDetailDialogType.SET_RESUME_PUBLIC -> setResumePrivacyPublic()
            JobDetailDialogType.OPEN_BLOCKED_COMPANIES -> {
                // Read before the dialog is cleared. A null or non-positive company id ends in a
                // toast instead of navigation.
                val companyId = _uiState.value.detail?.companyId ?: 0
                _uiState.update { it.copy(dialog = null) }
                if (companyId > 0) _effects.tryEmit(JobDetailEffect.OpenBlockedCompanies(companyId))
                else toast("公司信息缺失，请刷新后重试")
            }
            JobDetailDialogType.PRIVATE_CALL_CONFIRM -> {
                // The number comes from the dialog state built in handlePrivateCallResult; if it
                // is blank, the dialog simply closes without dialing.
                val phone = _uiState.value.dialog?.phoneNumber.orEmpty()
                _uiState.update { it.copy(dialog = null) }
                if (phone.isNotBlank()) _effects.tryEmit(JobDetailEffect.Dial(phone))
            }
        }
    }

    /**
     * Fire-and-forget: the logging result is ignored, and no scope check is made.
     */
    fun onDialStarted() {
        viewModelScope.launch { repository.logJobDetailCall(jobId) }
    }

    fun onDialFailed() {
        toast("未找到可用的拨号应用")
    }

    /**
     * Resets the apply and chat busy flags so the buttons work again after a blocked-outcome
     * dialog is dismissed.
     */
    fun dismissDialog() {
        _uiState.update {
            it.copy(
                dialog = null,
                isApplying = false,
                isChatCreating = false
            )
        }
    }

    /**
     * Has no busy-flag guard and no stored Job. Success updates only the isFavorited field of the
     * current detail, which stays null if no detail is loaded; any non-Success result gets a
     * generic toast.
     */
    fun toggleFavorite() {
        if (!isLoggedIn()) {
            _effects.tryEmit(JobDetailEffect.RequireLogin)
            return
        }
        if (!ensureScopeActive()) {
            return
        }
        viewModelScope.launch {
            val result = repository.toggleFavorite(jobId)
            if (!ensureScopeActive()) return@launch
            if (result is ApiResult.Success) {
                val favorited = result.data.isFavorited
                _uiState.update { state ->
                    val message = if (favorited) "已收藏" else "已取消收藏"
                    state.copy(
                        detail = state.detail?.copy(isFavorited = favorited),
                        toastMessage = message
                    )
                }
            } else {
                toast("操作失败")
            }
        }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    /**
     * Applied outcomes update the detail in place without reloading, so the button shows the
     * applied state at once. Blocked outcomes go to the dialog mapping.
     */
    private fun handleApplyOutcome(outcome: JobApplyOutcome) {
        when (outcome) {
            is JobApplyOutcome.Applied -> {
                // The success toast depends on the message-delivery flags in the result, not only
                // on the server's message.
                val message = outcome.data.deliveryFeedback(
                    successMessage = outcome.message
                )
                _uiState.update { state ->
                    state.copy(
                        detail = state.detail?.copy(
                            resumeDeliveryAction = state.detail.resumeDeliveryAction?.copy(
                                status = "applied",
                                buttonTitle = "已投简历",
                                isEnabled = 0
                            ),
                            isApplied = true
                        ),
                        isApplying = false,
                        toastMessage = message
                    )
                }
            }

            is JobApplyOutcome.Blocked -> handleApplyBlocked(outcome)
        }
    }

    private fun handleApplyBlocked(outcome: JobApplyOutcome.Blocked) {
        // Without data or a next action, the type below is null and the else branch shows a toast.
        val action = outcome.data?.effectiveNextAction
        // The message comes from the prompt first, then the outcome message, then a fallback.
        val message = action?.prompt?.message?.takeIf { it.isNotBlank() }
            ?: outcome.message.ifBlank { "投递失败" }

        // Three known action types open dialogs whose confirm buttons map to effects or requests
        // in confirmDialog; any other or missing type only shows a toast.
        when (action?.type) {
            "open_resume_home" -> showNavigationDialog(
                type = JobDetailDialogType.OPEN_RESUME_REGISTER,
                title = action.prompt?.title,
                message = message,
                confirmText = action.buttonText,
                dismissText = action.prompt?.cancelTitle
            )

            "publish_resume" -> _uiState.update {
                // Built inline rather than through showNavigationDialog, so only isApplying is
                // reset here. Title and dismiss text get the same defaults as there.
                it.copy(
                    isApplying = false,
                    dialog = JobDetailDialog(
                        type = JobDetailDialogType.SET_RESUME_PUBLIC,
                        title = action.prompt?.title.orEmpty().ifBlank { "温馨提示" },
                        message = message,
                        confirmText = action.buttonText,
                        dismissText = action.prompt?.cancelTitle.orEmpty().ifBlank { "取消" }
                    )
                )
            }

            "open_blocked_company_list" -> showNavigationDialog(
                type = JobDetailDialogType.OPEN_BLOCKED_COMPANIES,
                title = action.prompt?.title,
                message = message,
                confirmText = action.buttonText,
                dismissText = action.prompt?.cancelTitle
            )

            else -> {
                // Clearing the flag lets the user retry the apply after reading the toast.
                _uiState.update { it.copy(isApplying = false) }
                toast(message)
            }
        }
    }

    /**
     * Ready opens the chat with route arguments merged from the conversation and the captured
     * detail. Blocked goes to the same dialog mapping that apply uses.
     */
    private fun handleCreateChatOutcome(
        outcome: ConversationCreateOutcome,
        detail: JobDetail
    ) {
        when (outcome) {
            is ConversationCreateOutcome.Ready -> {
                _uiState.update { it.copy(isChatCreating = false) }
                _effects.tryEmit(JobDetailEffect.OpenChat(outcome.conversation.toChatRouteArgs(detail)))
            }

            is ConversationCreateOutcome.Blocked -> handleChatBlocked(outcome)
        }
    }

    /**
     * Mirrors handleApplyBlocked, but reads nextAction directly from the outcome and resets
     * isChatCreating in the inline and fallback branches.
     */
    private fun handleChatBlocked(outcome: ConversationCreateOutcome.Blocked) {
        val action = outcome.nextAction
        val message = action?.prompt?.message?.takeIf { it.isNotBlank() }
            ?: outcome.message.ifBlank { "开聊失败" }

        when (action?.type) {
            "open_resume_home" -> showNavigationDialog(
                type = JobDetailDialogType.OPEN_RESUME_REGISTER,
                title = action.prompt?.title,
                message = message,
                confirmText = action.buttonText,
                dismissText = action.prompt?.cancelTitle
            )

            "publish_resume" -> _uiState.update {
                it.copy(
                    isChatCreating = false,
                    dialog = JobDetailDialog(
                        type = JobDetailDialogType.SET_RESUME_PUBLIC,
                        title = action.prompt?.title.orEmpty().ifBlank { "温馨提示" },
                        message = message,
                        confirmText = action.buttonText,
                        dismissText = action.prompt?.cancelTitle.orEmpty().ifBlank { "取消" }
                    )
                )
            }

            "open_blocked_company_list" -> showNavigationDialog(
                type = JobDetailDialogType.OPEN_BLOCKED_COMPANIES,
                title = action.prompt?.title,
                message = message,
                confirmText = action.buttonText,
                dismissText = action.prompt?.cancelTitle
            )

            else -> {
                _uiState.update { it.copy(isChatCreating = false) }
                toast(message)
            }
        }
    }

    /**
     * Marks the open dialog as confirming and sets isApplying while the request runs. On success
     * it closes the dialog and reloads. On failure it keeps the dialog with isConfirming false, so
     * the user can confirm again or dismiss it.
     */
    private fun setResumePrivacyPublic() {
        if (!ensureScopeActive()) {
            return
        }
        _uiState.update {
            it.copy(
                isApplying = true,
                dialog = it.dialog?.copy(isConfirming = true)
            )
        }
        viewModelScope.launch {
            when (val result = repository.setResumePrivacyPublic()) {
                is ApiResult.Success -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isApplying = false,
                            dialog = null,
                            toastMessage = "简历已公开"
                        )
                    }
                    // The reload fetches fresh action fields after the privacy change, and it
                    // clears the old ones while the request runs.
                    loadDetail()
                }
                is ApiResult.Error -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isApplying = false,
                            dialog = it.dialog?.copy(isConfirming = false)
                        )
                    }
                    toast(result.message.ifBlank { "简历公开失败" })
                }
                is ApiResult.Exception -> {
                    if (!ensureScopeActive()) return@launch
                    _uiState.update {
                        it.copy(
                            isApplying = false,
                            dialog = it.dialog?.copy(isConfirming = false)
                        )
                    }
                    toast("简历公开失败")
                }
            }
        }
    }

    /**
     * Both busy flags are cleared because this dialog serves blocked apply and blocked chat
     * outcomes. A blank or null title or dismiss text gets a default.
     */
    private fun showNavigationDialog(
        type: JobDetailDialogType,
        title: String?,
        message: String,
        confirmText: String,
        dismissText: String?
    ) {
        _uiState.update {
            it.copy(
                isApplying = false,
                isChatCreating = false,
                dialog = JobDetailDialog(
                    type = type,
                    title = title.orEmpty().ifBlank { "温馨提示" },
                    message = message,
                    confirmText = confirmText,
                    dismissText = dismissText.orEmpty().ifBlank { "取消" }
                )
            )
        }
    }

    /**
     * Each peer field prefers the conversation's peer data, then the job detail, then 0 or empty.
     * Example: with peer null, a blank displayName and an empty companyName, the name falls back
     * to contactName.
     */
    private fun ConversationItem.toChatRouteArgs(detail: JobDetail): ChatRouteArgs =
        ChatRouteArgs(
            convId = convId,
            sdkTargetId = sdkTargetId.orEmpty(),
            peerName = displayName.ifBlank {
                detail.companyName.orEmpty().takeIf { it.isNotBlank() }
                    ?: detail.contactName.orEmpty()
            },
            peerAvatar = peer?.avatar ?: detail.companyLogo ?: detail.contactAvatar,
            peerUserId = peer?.userId ?: detail.contactUserId ?: 0,
            peerCompanyId = peer?.companyId ?: detail.companyId ?: 0,
            peerCompanyName = peer?.companyName ?: detail.companyName,
            peerJobId = peer?.jobId ?: jobId,
            peerJobName = peer?.jobName ?: detail.jobName,
            peerResumeId = peer?.resumeId ?: 0,
            peerIsFavorited = peer?.isFavorited == true,
            peerActiveText = peer?.isActiveData?.title?.takeIf { it.isNotBlank() }
                ?: peer?.isActive.orEmpty(),
            peerIsJobApplied = isApply == 1,
            peerIsApplicationRejected = isUnsuitableConversation
        )

    /**
     * A blank or missing confirm title falls back to a default button label.
     */
    private val SemanticAction.buttonText: String
        get() = prompt?.confirmTitle.orEmpty().ifBlank { "去处理" }

    /**
     * 根据消息投递模式与各条消息的入队、发送标记生成投递结果文案；缺少字段时提示需要确认，不直接提示成功。
     */
    private fun JobApplyResult.deliveryFeedback(
        successMessage: String
    ): String {
        // Any delivery mode other than these two skips all flag checks and returns the server
        // message or the default success text.
        if (messageDeliveryMode !in setOf("immediate_with_retry", "async")) {
            return successMessage.ifBlank { "投递成功" }
        }

        val requiredQueueFlags = buildList {
            add(resumeMessageQueued)
            add(jobMessageQueued)
            // The attachment is checked only when either attachment field is non-null; once
            // included, a null queued flag fails the check below.
            if (attachmentMessageSent != null || attachmentMessageQueued != null) {
                add(attachmentMessageQueued)
            }
        }
        // Any flag other than 1, null included, gives the not-queued message, and this check comes
        // before the sent checks. Example: resume 1, job 0 returns here.
        if (requiredQueueFlags.any { it != 1 }) {
            return "投递成功，但消息暂未进入发送队列，请稍后在消息页确认"
        }

        val sentFlags = buildList {
            add(resumeMessageSent)
            add(jobMessageSent)
            if (attachmentMessageSent != null || attachmentMessageQueued != null) {
                add(attachmentMessageSent)
            }
        }
        // Null is tested before 0, so sent flags of 1, null and 0 give the cannot-confirm message,
        // not the retrying one.
        if (sentFlags.any { it == null }) {
            return "投递成功，消息发送状态暂不可确认，请在消息页确认"
        }
        if (sentFlags.any { it == 0 }) {
            return "投递成功，消息正在重试"
        }
        return successMessage.ifBlank { "投递成功" }
    }

    /**
     * Tries the raw string as JSON first, then its percent-decoded form, then falls back to
     * defaults. Any string that fails to parse therefore never throws.
     */
    private fun parseRouteArgs(raw: String): JobDetailRouteArgs =
        if (raw.isBlank()) {
            JobDetailRouteArgs()
        } else {
            raw.decodeRouteArgs() ?: Uri.decode(raw).decodeRouteArgs() ?: JobDetailRouteArgs()
        }

    /**
     * A nullable serializer is used, so a JSON null decodes to null and falls through like a parse
     * failure; runCatching turns exceptions into null.
     */
    private fun String.decodeRouteArgs(): JobDetailRouteArgs? =
        runCatching { RouteArgCodec.json.decodeFromString(JobDetailRouteArgs.serializer().nullable, this) }.getOrNull()

    /**
     * A user id of 0 or below counts as logged out.
     */
    private fun isLoggedIn(): Boolean = sessionProvider.userId() > 0

    private fun currentScope(): JobDetailScope = JobDetailScope(
        userId = sessionProvider.userId(),
        userType = sessionProvider.userType(),
        entityId = sessionProvider.entityId()
    )

    /**
     * This check has a side effect: on a mismatch it expires the page. If the session later
     * matches again it returns true, but the detail has already been cleared.
     */
    private fun ensureScopeActive(): Boolean {
        if (currentScope() == pageScope) {
            return true
        }
        expirePageScope()
        return false
    }

    /**
     * Cancels all four tracked jobs, then clears the detail, dialog and busy flags and shows a
     * switch message in place of content.
     */
    private fun expirePageScope() {
        loadJob?.cancel()
        applyJob?.cancel()
        chatJob?.cancel()
        callJob?.cancel()
        _uiState.update {
            it.copy(
                detail = null,
                isLoading = false,
                isApplying = false,
                isChatCreating = false,
                isCalling = false,
                errorMessage = "账号或身份已切换，请返回后重新打开职位详情",
                dialog = null
            )
        }
    }

    /**
     * Toasts live in state, so a newer message overwrites one not yet shown; clearToast resets the
     * field.
     */
    private fun toast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }
}

/**
 * 路由摘要只用于立即承载点击列表项时的已知信息，不代表权威详情内容。
 * 这里不伪造描述、位置、收藏/投递状态或运营联系方式。
 */
internal fun JobListRouteSnapshot.toDetail(jobId: Int): JobDetail = JobDetail(
    id = jobId,
    jobId = jobId,
    jobName = jobName,
    salaryMin = salaryMin,
    salaryMax = salaryMax,
    salaryUnit = salaryUnit,
    isNegotiable = isNegotiable,
    cityName = cityName,
    districtName = districtName,
    companyId = companyId,
    companyName = companyName,
    companyLogo = companyLogo,
    educationCn = educationCn,
    workYearsCn = workYearsCn,
    welfareTags = welfareTags.map { WelfareTag(tagName = it) },
    scaleCn = scaleCn,
    jobTitle = jobTitle,
    contactName = contactName,
    contactAvatar = contactAvatar
)

/**
 * 清空预约、授权、投递、收藏及简历查看等操作状态，其余展示字段原样保留。
 */
internal fun JobDetail.withoutAuthoritativeActions(): JobDetail = copy(
    chatAction = null,
    phoneAction = null,
    isApplied = null,
    isFavorited = null,
    resumeDeliveryAction = null
)
