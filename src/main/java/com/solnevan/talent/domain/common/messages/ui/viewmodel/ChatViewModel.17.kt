/*
 * Keeps the chat screen's UI state in one StateFlow and runs the job-picker sheet used to apply
 * for a job or offer one from a chat. On the seeker side, loading the peer company's jobs stores
 * the chosen resume attachment in pendingApplyAttachment. applySelectedJob uses that attachment
 * and dismissSeekerApplyJobSelect clears it, so the load must come before a selection. Recruiters
 * load their own open jobs through the messages repository instead. Each load sets
 * isLoadingApplyPositions and clears it in every result branch, and failures are reported through
 * errorMessage.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import com.solnevan.talent.domain.seeker.job.model.JobApplyResult
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatViewModel(
    private val messagesRepository: MessagesRepository,
    private val jobRepository: JobRepository,
    private val isRecruiter: Boolean = false
) : ViewModel() {

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Set when a seeker job load starts. applySelectedJob reads it and clears it once, so a second
     * selection without a new load gets an error.
     */
    private var pendingApplyAttachment: ResumeAttachmentItem? = null
    private var lastApplyJobErrorMessage: String = ""

    /**
     * Picks the text shown after an apply. Delivery modes other than the two listed fall back to
     * the single messageSent flag. Otherwise every queued flag must equal 1; after that, a null
     * sent flag means the state is unknown and any 0 means a retry. Example: with an attachment,
     * queued (1,1,1) and sent (1,0,1) give the retry text. Without an attachment, the attachment
     * flags are ignored.
     */
    private fun JobApplyResult.chatApplyDeliveryFeedback(hasAttachment: Boolean): String {
        if (messageDeliveryMode !in setOf("immediate_with_retry", "async")) {
            return if (messageSent == 0) "简历已投递，消息发送稍有延迟" else "简历已投递"
        }
        val queueFlags = buildList {
            add(resumeMessageQueued)
            add(jobMessageQueued)
            if (hasAttachment) add(attachmentMessageQueued)
        }
        if (queueFlags.any { it != 1 }) return "简历已投递，但消息未进入发送队列，请稍后在消息页确认"
        val sentFlags = buildList {
            add(resumeMessageSent)
            add(jobMessageSent)
            if (hasAttachment) add(attachmentMessageSent)
        }
        if (sentFlags.any { it == null }) return "简历已投递，消息发送状态暂不可确认，请在消息页确认"
        return if (sentFlags.any { it == 0 }) "简历已投递，消息正在重试" else "简历已投递"
    }

    private fun loadSeekerApplyJobOptions(attachment: ResumeAttachmentItem? = null) {
        // Shown when the peer company has no usable jobs: last apply error, then the first-chat hint, then a fallback
        val emptyMessage = lastApplyJobErrorMessage
            .ifBlank { _state.value.firstChatApplyMessage }
            .ifBlank { "对方暂无在线职位" }
        // A zero or negative company id leaves nothing to query, so the sheet never opens and only
        // the empty message is shown.
        if (peerCompanyId <= 0) {
            _state.update { it.copy(errorMessage = emptyMessage) }
            return
        }
        // Stored before the coroutine starts, so a selection made while the list is loading still
        // finds it.
        pendingApplyAttachment = attachment
        viewModelScope.launch {
            // Opens the sheet at once with an empty list, so options from an earlier load never
            // flash up.
            _state.update { it.copy(applyPositionOptions = emptyList(), isLoadingApplyPositions = true, isApplyPositionSelectSheetVisible = true) }
            // Only the first page of at most 50 jobs is requested, so any jobs beyond that are
            // never offered.
            when (val result = jobRepository.getJobList(JobListRequest(page = 1, pageSize = 50, companyId = peerCompanyId))) {
                is ApiResult.Success -> {
                    // Each mapped job gets status 1, and options whose actualId is not positive
                    // are dropped.
                    val options = result.data.list.map { ChatJobOption(id = it.jobIdResolved, jobName = it.jobName, status = 1, cityName = it.cityName, salaryMin = it.salaryMin, salaryMax = it.salaryMax, isNegotiable = it.isNegotiable) }.filter { it.actualId > 0 }
                    // An empty result shows the empty message; otherwise the current error message
                    // stays as it was.
                    _state.update { it.copy(errorMessage = if (options.isEmpty()) emptyMessage else it.errorMessage, applyPositionOptions = options, isLoadingApplyPositions = false) }
                }
                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message.ifBlank { "职位列表加载失败" }, isLoadingApplyPositions = false) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = "职位列表加载失败", isLoadingApplyPositions = false) }
            }
        }
    }

    /**
     * Takes the attachment and clears it before closing the sheet, so it is used up even if the
     * apply then fails.
     */
    fun applySelectedJob(job: ChatJobOption) {
        val attachment = pendingApplyAttachment
        pendingApplyAttachment = null
        _state.update { it.copy(isApplyPositionSelectSheetVisible = false, applyPositionOptions = emptyList()) }
        // Null when the sheet was not opened through the seeker load or was dismissed in between.
        if (attachment == null) {
            _state.update { it.copy(errorMessage = "请重新选择要投递的附件简历") }
            return
        }
        applyJobTo(job.actualId, attachment)
    }

    fun dismissSeekerApplyJobSelect() {
        pendingApplyAttachment = null
        _state.update { it.copy(isApplyPositionSelectSheetVisible = false, isLoadingApplyPositions = false, applyPositionOptions = emptyList()) }
    }

    fun loadJobOptions() {
        // Non-recruiters return without changing any state.
        if (!isRecruiter) return
        viewModelScope.launch {
            _state.update { it.copy(isLoadingApplyPositions = true) }
            when (val result = messagesRepository.getRecruiterChatJobOptions()) {
                is ApiResult.Success -> {
                    // Keeps only open jobs with positive ids and stores the server's empty message
                    // for the sheet.
                    _state.update {
                        it.copy(
                            isLoadingApplyPositions = false,
                            applyPositionOptions = result.data.jobs.filter { option -> option.actualId > 0 && option.isOpen },
                            applyPositionEmptyMessage = result.data.emptyMessage
                        )
                    }
                }
                is ApiResult.Error -> {
                    // Prefers the server's message and uses fixed fallback text when it is blank.
                    _state.update {
                        it.copy(
                            isLoadingApplyPositions = false,
                            errorMessage = result.message.ifBlank { "职位列表加载失败" }
                        )
                    }
                }
                is ApiResult.Exception -> {
                    // Exceptions always show the fixed fallback text.
                    _state.update {
                        it.copy(
                            isLoadingApplyPositions = false,
                            errorMessage = "职位列表加载失败"
                        )
                    }
                }
            }
        }
    }
}
