/*
 * Runs the recruiter's "start chat" flow from a resume page. startChat checks its inputs and
 * stores the pending resume id, entry page and job id. create then sends one repository request at
 * a time in the given scope. SeekerResumeActionPolicy turns each reply into a dialog or job picker
 * in state, a toast, or a NavigateChat effect. confirmDialog, onJobSelected and retry reuse the
 * stored fields, so they only submit after startChat has stored a positive resume id. reset
 * cancels the request and restores every field to its start value.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.model.ConversationOrigin
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.model.ChatActionInfo
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 招聘端简历详情“开聊”编排控制器。
 */
class RecruiterChatController(
    private val scope: CoroutineScope,
    private val repo: SeekerResumeActionRepository,
    private val companyIdProvider: () -> Int,
    private val entryComponent: String = "chat_button",
    private val source: String? = null,
) {

    private val _state = MutableStateFlow(RecruiterChatState())
    val state: StateFlow<RecruiterChatState> = _state.asStateFlow()

    /**
     * There is no replay, so an effect sent by tryEmit while nothing is collecting is dropped.
     * With a collector, one extra effect can wait in the buffer, and tryEmit returns false and
     * loses the effect when that slot is full.
     */
    private val _effects = MutableSharedFlow<RecruiterChatEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<RecruiterChatEffect> = _effects.asSharedFlow()

    /**
     * Holds the in-flight create request so a new submit or reset can cancel it.
     */
    private var chatJob: Job? = null
    /**
     * Zero means nothing is pending, and retry and create then do nothing. It is cleared after a
     * successful navigation and by reset.
     */
    private var pendingResumeId: Int = 0
    private var pendingEntryPage: String = "resume_list"
    /**
     * Sent as jobId in the request, where zero means no job has been chosen yet.
     */
    private var selectedJobId: Int = 0

    /** 处理开聊按钮点击；不可开聊时只 Toast。 */
    fun startChat(
        resumeId: Int,
        isInvalid: Boolean,
        invalidReasonText: String,
        chatAction: ChatActionInfo?,
        entryPage: String = "resume_list",
        jobId: Int = 0,
    ) {
        // Taps are ignored only while a request runs, because every outcome sets isCreating back
        // to false.
        if (_state.value.isCreating) return
        if (isInvalid) {
            emitToast(invalidReasonText.ifBlank { "该条目已失效" })
            return
        }
        // A null chatAction means no server restriction, so the checks go on to the resume id.
        chatAction?.let { action ->
            if (!action.visible || !action.enabled) {
                emitToast("当前暂不可开聊")
                return
            }
        }
        if (resumeId <= 0) {
            emitToast("简历信息缺失，无法开聊")
            return
        }

        pendingResumeId = resumeId
        pendingEntryPage = entryPage.ifBlank { "resume_list" }
        // Negative ids are clamped, so -3 is sent as 0.
        selectedJobId = jobId.coerceAtLeast(0)
        // An empty reason marks a first attempt. Only confirmDialog passes the reason the server
        // returned.
        create(confirmedReason = "")
    }

    /** 以原入参重新发起开聊。 */
    fun retry() {
        if (pendingResumeId <= 0) return
        create(confirmedReason = "")
    }

    /** 确认主按钮：确认开聊携带原 reason 重新提交；需完善时走前置动作路由。 */
    fun confirmDialog() {
        val dialog = _state.value.dialog ?: return
        when (dialog.type) {
            // The dialog is cleared, then the same pending request is sent again with the
            // server-provided confirmationReason attached.
            SeekerResumeDialogType.CHAT_CONFIRMATION -> {
                _state.update { it.copy(dialog = null) }
                create(confirmedReason = dialog.confirmationReason)
            }
            SeekerResumeDialogType.ACTION_REQUIRED -> {
                val action = dialog.action.trim()
                _state.update { it.copy(dialog = null) }
                // An unsupported action only gets a toast, and a blank action is shown with the
                // fallback label instead.
                if (SeekerResumeActionPolicy.isKnownPrerequisiteAction(action)) {
                    _effects.tryEmit(
                        RecruiterChatEffect.NavigatePrerequisite(
                            action,
                            dialog.rightsResolution
                        )
                    )
                } else {
                    emitToast("暂不支持的前置动作：${action.ifBlank { "未知" }}")
                }
            }
            else -> _state.update { it.copy(dialog = null) }
        }
    }

    /** 关闭弹窗并结束创建中状态。 */
    fun dismissDialog() {
        // The pending resume id and job id are kept, so retry can still send the same request.
        _state.update { it.copy(isCreating = false, dialog = null) }
    }

    /** 选择职位后沿用原开聊入参继续提交。 */
    fun onJobSelected(jobId: Int) {
        if (jobId <= 0) return
        selectedJobId = jobId
        // selectedJobId is updated before create, so the new request carries the chosen job.
        _state.update { it.copy(jobSelection = null) }
        create(confirmedReason = "")
    }

    /** 关闭职位选择并清空已选职位。 */
    fun dismissJobSelection() {
        // The pending resume stays set, so a later retry sends jobId 0 again.
        selectedJobId = 0
        _state.update { it.copy(jobSelection = null) }
    }

    fun reset() {
        // A cancelled request never reaches handleResult, so it cannot change the fresh state set
        // below.
        chatJob?.cancel()
        chatJob = null
        pendingResumeId = 0
        pendingEntryPage = "resume_list"
        selectedJobId = 0
        _state.value = RecruiterChatState()
    }

    private fun create(confirmedReason: String?) {
        val resumeId = pendingResumeId
        // Repeats the guards because retry, onJobSelected and confirmDialog call create directly.
        if (resumeId <= 0 || _state.value.isCreating) return

        // The company id is read again on every attempt, and a non-positive value stops the submit
        // before any state changes.
        val companyId = companyIdProvider()
        if (companyId <= 0) {
            emitToast("当前公司信息异常，请重新登录后再试")
            return
        }

        // isCreating is set before launching, so a second call in between is rejected by the guard
        // above.
        _state.update { it.copy(isCreating = true, dialog = null) }
        // Keeps at most one request alive.
        chatJob?.cancel()
        chatJob = scope.launch {
            val request = ConversationCreateRequest(
                source = source,
                resumeId = resumeId,
                companyId = companyId,
                jobId = selectedJobId,
                confirmedReason = confirmedReason,
                conversationOrigin = ConversationOrigin(
                    "user",
                    "user",
                    pendingEntryPage,
                    entryComponent,
                    "none",
                ),
            )
            // An Error shows the server message, or the generic text if that message is blank. An
            // Exception always shows the retry hint. Both clear isCreating.
            when (val result = repo.createResumeDetailConversation(request)) {
                is ApiResult.Success -> handleResult(result.data)
                is ApiResult.Error -> {
                    _state.update { it.copy(isCreating = false) }
                    emitToast(result.message.ifBlank { "开聊失败" })
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isCreating = false) }
                    emitToast("开聊失败，请稍后重试")
                }
            }
        }
    }

    private fun handleResult(data: ConversationCreateResult) {
        // Every branch below clears isCreating, so the button can be tapped again after any
        // outcome.
        when (val decision = SeekerResumeActionPolicy.chatCreateDecision(data)) {
            is ChatCreateDecision.ConfirmationRequired -> {
                _state.update {
                    it.copy(
                        isCreating = false,
                        dialog = SeekerResumeDialog(
                            type = SeekerResumeDialogType.CHAT_CONFIRMATION,
                            title = "确认开聊",
                            message = decision.message,
                            confirmText = decision.buttonTitle,
                            confirmationReason = decision.reason,
                        )
                    )
                }
            }
            is ChatCreateDecision.ActionRequired -> {
                _state.update {
                    it.copy(
                        isCreating = false,
                        dialog = SeekerResumeDialog(
                            type = SeekerResumeDialogType.ACTION_REQUIRED,
                            title = "温馨提示",
                            message = decision.message,
                            confirmText = decision.buttonTitle,
                            action = decision.action,
                            rightsResolution = decision.rightsResolution,
                        )
                    )
                }
            }
            is ChatCreateDecision.SelectJob -> {
                _state.update {
                    it.copy(
                        isCreating = false,
                        jobSelection = SeekerResumeJobSelection(
                            message = decision.message,
                            jobs = decision.jobs,
                        )
                    )
                }
            }
            is ChatCreateDecision.Invalid -> {
                _state.update { it.copy(isCreating = false) }
                emitToast(decision.message)
            }
            // Clearing the pending ids here makes a later retry a no-op, while pendingEntryPage
            // keeps its last value until the next startChat or reset.
            ChatCreateDecision.Navigate -> {
                val resumeId = pendingResumeId
                pendingResumeId = 0
                selectedJobId = 0
                _state.update { it.copy(isCreating = false) }
                // Missing peer fields fall back to defaults. The resume id falls back to the
                // locally pending id. The active text prefers a non-blank isActiveData title, then
                // isActive, then an empty string. A flag value of 1 means muted or applied.
                val args = ChatRouteArgs(
                    convId = data.convId,
                    sdkTargetId = data.sdkTargetId ?: "",
                    peerName = data.getDisplayName(),
                    peerAvatar = data.peer?.avatar,
                    peerUserId = data.peer?.userId ?: 0,
                    peerCompanyId = data.peer?.companyId ?: 0,
                    peerCompanyName = data.peer?.companyName,
                    peerJobId = data.peer?.jobId ?: 0,
                    peerJobName = data.peer?.jobName,
                    peerResumeId = data.peer?.resumeId ?: resumeId,
                    peerIsFavorited = data.peer?.isFavorited ?: false,
                    peerActiveText = data.peer?.isActiveData?.title?.takeIf { it.isNotBlank() }
                        ?: data.peer?.isActive
                        ?: "",
                    peerIsMuted = data.isMuted == 1,
                    peerIsJobApplied = data.isApply == 1,
                    peerIsApplicationRejected = data.isUnsuitableConversation(),
                    peerApplicationRejectedText = if (data.isUnsuitableConversation()) "不合适" else "",
                    chatLimitTips = data.chatLimitTips,
                )
                _effects.tryEmit(RecruiterChatEffect.NavigateChat(args))
            }
        }
    }

    /**
     * Toasts share the effect stream, so they are subject to the same buffer and drop rules as
     * navigation effects.
     */
    private fun emitToast(message: String) {
        _effects.tryEmit(RecruiterChatEffect.Toast(message))
    }
}
