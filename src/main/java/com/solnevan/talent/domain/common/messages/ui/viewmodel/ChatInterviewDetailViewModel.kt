/*
 * Drives the interview detail screen opened from chat. It reads the interview id from the
 * navigation arguments, loads the detail through MessagesRepository and publishes it as one
 * immutable UI state, plus a stream of one-shot effects for navigation, dialing and calendar
 * writes. Each action button in the detail is routed by its key to one of three things: an effect,
 * a dialog or form held in the state, or a repository call. The recruiter flag from TokenManager
 * picks which repository, dialog and wording apply. Status-changing calls share an isSubmitting
 * guard and report through toastMessage, which stays set until clearToast() runs.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 聊天页 - 面试详情 ViewModel
 */
@HiltViewModel
class ChatInterviewDetailViewModel @Inject constructor(
    private val repository: MessagesRepository,
    private val recruiterInterviewRepository: RecruiterInterviewRepository,
    private val seekerRepository: SeekerRepository,
    tokenManager: TokenManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing or non-numeric argument becomes 0. load() then shows an error instead of calling
     * the server.
     */
    private val interviewId: Int = savedStateHandle.get<String>("interview_id")?.toIntOrNull() ?: 0

    /**
     * Holds the single source of UI state. Every change goes through update, so each copy is built
     * from the latest value rather than a stale snapshot.
     */
    internal val _state = MutableStateFlow(ChatInterviewDetailUiState(isLoading = true))
    val state: StateFlow<ChatInterviewDetailUiState> = _state.asStateFlow()

    /**
     * With no collector, emissions are simply dropped. With a collector, one pending effect can
     * wait in the buffer, and tryEmit fails quietly if a second arrives before it is consumed.
     */
    private val _effects = MutableSharedFlow<ChatInterviewDetailEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<ChatInterviewDetailEffect> = _effects.asSharedFlow()

    /**
     * Both values are read once at construction. companyId is only sent to the server when
     * isRecruiter is true.
     */
    val isRecruiter: Boolean = tokenManager.isRecruiter()
    private val companyId: Int = tokenManager.getEntityId()

    /**
     * Loading starts as soon as the ViewModel exists, matching the initial isLoading = true.
     */
    init {
        load()
    }

    /**
     * Fetches the detail and maps each ApiResult branch to state. Failures keep any previously
     * loaded detail and only set errorMessage. Every successful write in this class calls this
     * again to refresh the screen.
     */
    fun load() {
        if (interviewId <= 0) {
            _state.update { it.copy(isLoading = false, errorMessage = "缺少面试信息") }
            return
        }
        viewModelScope.launch {
            // Clears the previous error while loading, but leaves the old detail in place.
            _state.update { it.copy(isLoading = true, errorMessage = "") }
            // Seekers send companyId 0; only recruiters send their own entity id.
            when (val result = repository.getInterviewDetail(
                interviewId = interviewId,
                companyId = if (isRecruiter) companyId else 0
            )) {
                is ApiResult.Success -> _state.update {
                    it.copy(isLoading = false, detail = result.data, errorMessage = "")
                }

                is ApiResult.Error -> _state.update {
                    // Prefers the server's message and falls back to the fixed text when that
                    // message is blank.
                    it.copy(isLoading = false, errorMessage = result.message.ifBlank { "面试详情加载失败" })
                }

                is ApiResult.Exception -> _state.update {
                    it.copy(isLoading = false, errorMessage = "面试详情加载失败")
                }
            }
        }
    }

    /**
     * Does nothing until a detail has loaded. The peer name falls back from candidateName to
     * companyName when the former is blank.
     */
    fun openPeerChat() {
        val detail = _state.value.detail ?: return
        if (detail.conversationId <= 0) {
            toast("暂无会话，无法联系")
            return
        }
        val name = detail.candidateName.ifBlank { detail.companyName }
        _effects.tryEmit(ChatInterviewDetailEffect.OpenChat(detail.conversationId, detail.userId, name))
    }

    /**
     * Maps a server-provided action key to its behaviour. Keys not listed here are ignored.
     */
    fun onActionClick(action: InterviewAvailableAction) {
        val detail = _state.value.detail ?: return
        // While a write is in flight, every action click is ignored, including read-only ones such
        // as call or view_offer.
        if (_state.value.isSubmitting) return

        when (action.key) {
            "view_offer" -> {
                val offerId = detail.offerId
                if (offerId <= 0) {
                    toast("暂无录用邀请")
                    return
                }
                _effects.tryEmit(ChatInterviewDetailEffect.OpenOffer(offerId))
            }
            "accept" -> showConfirm(action, "确认接受本次面试邀请？")
            "reject" -> showConfirm(action, "确认拒绝本次面试邀请？")
            "reinvite" -> openReinvite(detail)
            "modify" -> _state.update { it.copy(showModifyForm = true) }
            "cancel" -> {
                // Recruiters get a plain confirmation. Seekers get a reason dialog whose reason is
                // optional and is later passed to cancelInterviewBySeeker.
                if (isRecruiter) {
                    val name = detail.candidateName.ifBlank { "该求职者" }
                    showConfirm(action, "确认取消与 $name 的面试？")
                } else {
                    _state.update { it.copy(dialog = InterviewDetailDialog(
                        type = InterviewDetailDialogType.REASON_INPUT,
                        actionKey = action.key,
                        title = action.name,
                        confirmText = "确认取消",
                        reasonRequired = false,
                        reasonPlaceholder = "请输入取消原因（选填）"
                    )) }
                }
            }
            "no_show" -> {
                val name = detail.candidateName.ifBlank { "该求职者" }
                showConfirm(action, "确认将 $name 标记为未到场？")
            }
            "send_offer" -> _effects.tryEmit(ChatInterviewDetailEffect.OpenOfferPreview(interviewId))
            "calendar" -> {
                // interviewTime is treated as seconds and scaled to milliseconds, so 60 becomes
                // 60000. Zero or negative values become 0 and are rejected below.
                val startTs = (detail.interviewTime.takeIf { it > 0 } ?: 0L) * 1000L
                if (startTs <= 0) {
                    toast("面试时间无效，无法写入日历")
                    return
                }
                // The trim removes a dangling separator when jobName is blank. For example, "面试：张三
                // · " becomes "面试：张三".
                val title = ("面试：" + detail.candidateName.ifBlank { detail.companyName }
                    .ifBlank { "面试" } + " · ${detail.jobName}").trim(' ', '·')
                val desc = buildString {
                    append(detail.interviewTypeText.ifBlank { "面试" })
                    if (detail.interviewAddress.isNotBlank()) append("\n地址：${detail.interviewAddress}")
                    if (detail.contactName.isNotBlank() || detail.contactMobile.isNotBlank()) {
                        // The inner trim drops the stray space when only one of name or mobile is
                        // set.
                        append("\n" + "联系人：${detail.contactName} ${detail.contactMobile}".trim())
                    }
                }
                _effects.tryEmit(
                    ChatInterviewDetailEffect.WriteCalendar(
                        interviewId = detail.interviewId,
                        title = title,
                        description = desc,
                        startMillis = startTs
                    )
                )
            }
            "call" -> {
                // Blank or whitespace-only numbers produce a toast instead of a Dial effect.
                val phone = detail.contactMobile.trim()
                if (phone.isBlank()) {
                    toast("暂无联系电话")
                } else {
                    _effects.tryEmit(ChatInterviewDetailEffect.Dial(phone))
                }
            }
            "exchange_phone" -> {
                if (detail.conversationId <= 0) {
                    toast("暂无会话，无法联系")
                    return
                }
                val name = detail.candidateName.ifBlank { detail.companyName }
                _effects.tryEmit(ChatInterviewDetailEffect.OpenChat(detail.conversationId, detail.userId, name))
            }
            "evaluate" -> {
                _state.update { it.copy(dialog = InterviewDetailDialog(
                    type = InterviewDetailDialogType.EVALUATE,
                    actionKey = action.key,
                    title = if (isRecruiter) "评价求职者" else "评价招聘方",
                    message = if (isRecruiter) "评价仅供企业招聘成员内部参考" else "评价将匿名展示给其他求职者",
                    confirmText = "提交评价",
                    reasonPlaceholder = if (isRecruiter) "记录求职者在本次面试中的表现（选填）" else "说说本次面试体验（选填）"
                )) }
            }
            "complete" -> {
                _state.update { it.copy(dialog = InterviewDetailDialog(
                    type = InterviewDetailDialogType.COMPLETE_RESULT,
                    actionKey = action.key,
                    title = action.name,
                    message = "请选择本次面试结果"
                )) }
            }
            "view_result" -> {
                // Recruiters get an editable result dialog preset from currentFeedback. Seekers
                // get a read-only dialog showing the same result text.
                _state.update { it.copy(dialog = when {
                    isRecruiter -> InterviewDetailDialog(
                        type = InterviewDetailDialogType.COMPLETE_RESULT,
                        actionKey = action.key,
                        title = "修改面试结果",
                        message = "当前结果：${displayResultText(detail)}，可重新选择后提交",
                        initialFeedback = currentFeedback(detail)
                    )
                    else -> InterviewDetailDialog(
                        type = InterviewDetailDialogType.VIEW_RESULT,
                        actionKey = action.key,
                        title = action.name,
                        message = displayResultText(detail),
                        confirmText = "知道了"
                    )
                }) }
            }
            "check_in" -> _effects.tryEmit(ChatInterviewDetailEffect.RequestCheckIn)
            "no_show_complaint" -> {
                _state.update { it.copy(dialog = InterviewDetailDialog(
                    type = InterviewDetailDialogType.REASON_INPUT,
                    actionKey = action.key,
                    title = action.name,
                    confirmText = "提交",
                    reasonRequired = true,
                    reasonPlaceholder = "请填写实际到场情况和申诉说明"
                )) }
            }
        }
    }

    /**
     * With an existing conversation, the reinvite happens in chat through an effect. Otherwise the
     * inline form opens, but only if there is an application or a job to attach the new interview
     * to.
     */
    private fun openReinvite(detail: InterviewDetailData) {
        if (detail.conversationId > 0) {
            val name = detail.candidateName.ifBlank { detail.companyName }
            _effects.tryEmit(
                ChatInterviewDetailEffect.OpenReinvite(
                    conversationId = detail.conversationId,
                    peerUserId = detail.userId,
                    peerName = name,
                    peerJobId = detail.jobId
                )
            )
            return
        }
        // The same check is repeated in submitReinvite before the request is sent.
        if (detail.applicationId <= 0 && detail.jobId <= 0) {
            toast("暂无关联会话，无法重新邀约")
            return
        }
        _state.update { it.copy(showReinviteForm = true) }
    }

    /**
     * Runs the request for the open dialog's actionKey. Only accept, reject, cancel, no_show and
     * no_show_complaint trigger a call here; for any other key the dialog just closes.
     */
    fun confirmDialog(reason: String = "") {
        val dialog = _state.value.dialog ?: return
        // Among the dialogs built in this class, only the no_show_complaint one sets
        // reasonRequired. A blank reason keeps that dialog open.
        if (dialog.reasonRequired && reason.isBlank()) {
            toast("请填写申诉说明")
            return
        }
        // The dialog closes before the request starts, so a blocked or failed submit does not
        // reopen it.
        _state.update { it.copy(dialog = null) }
        when (dialog.actionKey) {
            "accept" -> submit("已接受面试邀请") { seekerRepository.acceptInterview(interviewId) }
            "reject" -> submit("已拒绝面试邀请") { seekerRepository.rejectInterview(interviewId) }
            "cancel" -> {
                if (isRecruiter) {
                    // The recruiter cancel and no_show paths differ only in the integer status
                    // passed to updateInterview.
                    submit("面试已取消") { recruiterInterviewRepository.updateInterview(interviewId, 4) }
                } else {
                    submit("面试已取消") { seekerRepository.cancelInterviewBySeeker(interviewId, reason) }
                }
            }
            "no_show" -> submit("已标记未到场") { recruiterInterviewRepository.updateInterview(interviewId, 5) }
            "no_show_complaint" -> submitComplaint(reason)
        }
    }

    /**
     * Sends the selected result. Only feedback 1 to 3 is accepted, and the dialog is closed even
     * when validation fails. On success the detail is reloaded.
     */
    fun submitCompleteResult(feedback: Int, reason: String = "") {
        _state.update { it.copy(dialog = null) }
        if (feedback !in 1..3) {
            toast("请选择面试结果")
            return
        }
        if (_state.value.isSubmitting) return

        _state.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            // A blank or whitespace-only reason is sent as null rather than as an empty string.
            val finalResult = reason.trim().ifBlank { null }
            when (val result = repository.feedbackInterview(interviewId, feedback, finalResult)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(isSubmitting = false, toastMessage = "面试结果已提交") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = result.message.ifBlank { "提交失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = "提交失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Converts the stored result into the dialog's feedback value. For example, result 2
     * preselects feedback 3, result 1 preselects 1, and any other value, including 0, preselects
     * 2.
     */
    private fun currentFeedback(detail: InterviewDetailData): Int = when (detail.result) {
        1 -> 1
        2 -> 3
        else -> 2
    }

    /**
     * When status is 3 and result is 0, the fixed text wins over resultText. Otherwise resultText
     * is used, or a placeholder if it is blank.
     */
    private fun displayResultText(detail: InterviewDetailData): String =
        if (detail.status == 3 && detail.result == 0) {
            "考虑中"
        } else {
            detail.resultText.ifBlank { "面试结果待定" }
        }

    /**
     * Scores outside 1 to 5 are rejected before the busy check. On success the returned detail
     * replaces the state directly, without another load().
     */
    fun submitEvaluate(score: Int, content: String) {
        if (score !in 1..5) {
            toast("请选择评分")
            return
        }
        if (_state.value.isSubmitting) return
        _state.update { it.copy(isSubmitting = true, dialog = null) }
        viewModelScope.launch {
            when (val result = repository.evaluateInterview(interviewId, score, content)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isSubmitting = false, detail = result.data, toastMessage = "评价已提交")
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = result.message.ifBlank { "评价提交失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = "评价提交失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Closes the form first, then delegates to submit, so the form stays closed even if a write is
     * already running.
     */
    fun submitModify(form: InterviewFormValue) {
        _state.update { it.copy(showModifyForm = false) }
        submit("面试已改期") {
            recruiterInterviewRepository.modifyInterview(
                interviewId = interviewId,
                interviewTime = form.interviewTime,
                interviewType = form.interviewType,
                interviewAddress = form.interviewAddress,
                contactName = form.contactName,
                contactMobile = form.contactMobile,
                remark = form.remark
            )
        }
    }

    /**
     * Recruiter-only. The list is fetched once and reused unless force is true. A fetch already in
     * progress makes any further call return immediately, including a forced one.
     */
    fun loadInterviewContacts(force: Boolean = false) {
        if (!isRecruiter) return
        val state = _state.value
        if (state.isLoadingInterviewContacts) return
        if (!force && state.interviewContacts.isNotEmpty()) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingInterviewContacts = true) }
            when (val result = repository.getInterviewContacts(companyId)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isLoadingInterviewContacts = false, interviewContacts = result.data)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isLoadingInterviewContacts = false, toastMessage = result.message.ifBlank { "联系人加载失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isLoadingInterviewContacts = false, toastMessage = "联系人加载失败")
                }
            }
        }
    }

    /**
     * Validates the trimmed input in order: blank name, name shorter than 2 characters, then
     * mobile format. Only the first failure is reported.
     */
    fun saveInterviewContact(id: Int?, contactName: String, contactMobile: String) {
        if (!isRecruiter) return
        val name = contactName.trim()
        val mobile = contactMobile.trim()
        when {
            name.isBlank() -> {
                toast("请输入姓名")
                return
            }
            name.length < 2 -> {
                toast("姓名不能小于2个字")
                return
            }
            // Accepts exactly 11 digits, where the first digit is 1 and the second is 3 to 9; no
            // spaces or country prefix are allowed.
            !Regex("^1[3-9]\\d{9}$").matches(mobile) -> {
                toast("请输入正确的手机号码")
                return
            }
        }
        // This guard is checked before the flag is set inside the coroutine, so rapid repeat calls
        // can slip past it.
        if (_state.value.isSavingInterviewContact) return

        viewModelScope.launch {
            _state.update { it.copy(isSavingInterviewContact = true) }
            when (val result = repository.saveInterviewContact(
                id = id,
                contactName = name,
                contactMobile = mobile,
                companyId = companyId
            )) {
                is ApiResult.Success -> {
                    val saved = result.data
                    // An id that is null or not positive counts as a new contact, which only
                    // changes the toast text.
                    val isEdit = (id ?: 0) > 0
                    // Removes any earlier copy with the same id unless its scene is "member", then
                    // appends the saved entry. The list therefore updates even before the refresh
                    // below.
                    _state.update { st ->
                        val merged = st.interviewContacts
                            .filterNot { it.id == saved.id && it.scene != "member" }
                            .plus(saved)
                        st.copy(
                            isSavingInterviewContact = false,
                            interviewContacts = merged,
                            toastMessage = if (isEdit) "编辑成功" else "添加成功"
                        )
                    }
                    // A forced refresh replaces the merged list with the server's list when it
                    // succeeds.
                    loadInterviewContacts(force = true)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isSavingInterviewContact = false, toastMessage = result.message.ifBlank { "保存失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isSavingInterviewContact = false, toastMessage = "保存失败")
                }
            }
        }
    }

    /**
     * Coordinates come from the UI after it handles the RequestCheckIn effect.
     */
    fun submitCheckIn(lat: Double, lng: Double) {
        submit("签到成功") { seekerRepository.checkInInterview(interviewId, lat, lng) }
    }

    fun dismissDialog() {
        _state.update { it.copy(dialog = null) }
    }

    fun dismissModifyForm() {
        _state.update { it.copy(showModifyForm = false) }
    }

    fun dismissReinviteForm() {
        _state.update { it.copy(showReinviteForm = false) }
    }

    /**
     * Creates a fresh interview from the current detail and form. Unlike submit, this does not
     * reload afterwards and only reports the outcome.
     */
    fun submitReinvite(form: InterviewFormValue) {
        val detail = _state.value.detail ?: return
        if (detail.applicationId <= 0 && detail.jobId <= 0) {
            toast("缺少申请记录，无法重新邀约")
            return
        }
        if (_state.value.isSubmitting) return
        _state.update { it.copy(isSubmitting = true, showReinviteForm = false) }
        viewModelScope.launch {
            when (val result = repository.createInterview(
                conversationId = detail.conversationId,
                jobId = detail.jobId,
                applicationId = detail.applicationId,
                companyId = companyId,
                interviewTime = form.interviewTime,
                interviewType = form.interviewType,
                interviewAddress = form.interviewAddress,
                contactName = form.contactName,
                contactMobile = form.contactMobile,
                remark = form.remark
            )) {
                is ApiResult.Success -> _state.update {
                    // The interview is created either way; messageSent only decides whether the
                    // chat message went out.
                    val msg = if (result.data.messageSent == 1) "面试邀请已发送" else "面试邀约已创建，消息发送失败"
                    it.copy(isSubmitting = false, toastMessage = msg)
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = result.message.ifBlank { "重新邀约失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = "重新邀约失败，请稍后重试")
                }
            }
        }
    }

    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }

    /**
     * Builds the confirm dialog. Its actionKey is what confirmDialog later dispatches on.
     */
    private fun showConfirm(action: InterviewAvailableAction, tip: String) {
        _state.update { it.copy(dialog = InterviewDetailDialog(
            type = InterviewDetailDialogType.CONFIRM,
            actionKey = action.key,
            title = action.name,
            message = tip
        )) }
    }

    /**
     * Sends the no-show appeal with the reason already checked by confirmDialog, then reloads on
     * success.
     */
    private fun submitComplaint(reason: String) {
        if (_state.value.isSubmitting) return
        _state.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            when (val result = repository.submitInterviewNoShowComplaint(interviewId, reason)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(isSubmitting = false, toastMessage = "申诉已提交") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = result.message.ifBlank { "提交失败" })
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(isSubmitting = false, toastMessage = "提交失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Shared path for writes whose block returns nothing useful. It sets isSubmitting, runs the
     * block, and on normal completion shows successMessage and reloads. A thrown exception gives a
     * generic failure toast with no reload.
     */
    private fun submit(successMessage: String, block: suspend () -> Unit) {
        if (_state.value.isSubmitting) return
        _state.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(isSubmitting = false, toastMessage = "操作失败，请稍后重试") }
                return@launch
            }
            _state.update { it.copy(isSubmitting = false, toastMessage = successMessage) }
            load()
        }
    }

    /**
     * Only sets toastMessage. Showing it and calling clearToast are left to the observer.
     */
    private fun toast(message: String) {
        _state.update { it.copy(toastMessage = message) }
    }
}
