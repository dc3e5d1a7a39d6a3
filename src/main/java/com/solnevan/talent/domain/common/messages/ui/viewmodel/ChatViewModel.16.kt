/*
 * Drives the job-apply flow from a chat screen through one MutableStateFlow of ChatUiState, which
 * the UI reads via state. applyCurrentJob picks a job id and hands off to applyJobTo. applyJobTo
 * sets isApplyingJob, calls applyJobForChat, and maps the result to a success message, a pending
 * blocked action or an error message. A pending blocked action is cleared by
 * dismissApplyBlockedAction or by confirmApplyBlockedPublishResume, which also makes the resume
 * public. After a successful apply the chat is reloaded three times in a row.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// This file shows one part of the ChatViewModel class: the actions that confirm or dismiss
// the blocked-apply and publish-resume prompts, apply the current job to a chat, and
// refresh the chat after an apply card is delivered. The members used here, declared
// elsewhere in the class, are:
//   val conversationId: Int?
//   val sdkTargetId: String
//   val peerJobId: Int
//   fun loadInitial()
//   fun dismissApplyResumePicker()
//   fun chatApplyDeliveryFeedback(data: JobApplyResult, hasAttachment: Boolean): String
//   fun loadSeekerApplyJobOptions(attachment: ResumeAttachmentItem)
class ChatViewModel(
    private val jobRepository: JobRepository,
) : ViewModel() {
// <snip>
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Evaluated once when the view model is built, so a later change to AuthSession.role is not
     * picked up here.
     */
    private val isRecruiter = AuthSession.role == "recruiter"
// <snip>
    private var lastApplyJobErrorMessage: String? = null
// <snip>

    fun confirmApplyBlockedPublishResume() {
        // The prompt is cleared before the network call, so it closes at once whatever the
        // outcome, and the result is reported only through applySuccessMessage or
        // applyErrorMessage.
        _state.update {
            it.copy(
                pendingApplyBlockedAction = null,
            )
        }
        viewModelScope.launch {
            val outcome = jobRepository.setResumePrivacyPublic()
            // Any non-Success result, whether error or exception, gets the same fixed failure
            // message.
            if (outcome is ApiResult.Success) {
                _state.update { current ->
                    current.copy(
                        applySuccessMessage = "简历已公开",
                    )
                }
            } else {
                _state.update { current ->
                    current.copy(
                        applyErrorMessage = "公开简历失败，请重试",
                    )
                }
            }
        }
    }

    fun dismissApplyBlockedAction() {
        _state.update {
            it.copy(
                pendingApplyBlockedAction = null,
            )
        }
    }

    fun applyCurrentJob(attachment: ResumeAttachmentItem) {
        // Recruiters never apply, and a tap while a request is already marked in flight is
        // ignored.
        if (isRecruiter || _state.value.isApplyingJob) return
        dismissApplyResumePicker()
        val jobId = peerJobId
        // A non-positive peerJobId means no job is tied to this chat, so the seeker is offered job
        // options for the chosen attachment instead of applying.
        if (jobId <= 0) {
            loadSeekerApplyJobOptions(attachment)
            return
        }
        applyJobTo(jobId, attachment)
    }

    private fun applyJobTo(jobId: Int, attachment: ResumeAttachmentItem) {
        if (jobId <= 0 || _state.value.isApplyingJob) return
        // Without a conversation id the apply cannot be bound to the chat, so no request is sent
        // and the user is asked to try again once it has loaded.
        val convId = conversationId ?: run {
            _state.update {
                it.copy(applyErrorMessage = "会话信息正在加载，请稍后投递简历")
            }
            return
        }
        viewModelScope.launch {
            // isApplyingJob goes true here, and every branch of the when below sets it back to
            // false.
            _state.update {
                it.copy(isApplyingJob = true)
            }
            when (val outcome = jobRepository.applyJobForChat(jobId, convId, attachment.id)) {
                is ApiResult.Success -> {
                    when (val applyData = outcome.data) {
                        is com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome.Applied -> {
                            val resultData = applyData.data
                            // hasAttachment is passed as true because this path always sends
                            // attachment.id.
                            val okMessage = chatApplyDeliveryFeedback(resultData, hasAttachment = true)
                            _state.update {
                                it.copy(
                                    currentJobApplied = true,
                                    isApplyingJob = false,
                                    applySuccessMessage = okMessage,
                                )
                            }
                            // Runs after the state update, so the success message is already
                            // published before the reloads begin.
                            refreshAfterApplyCardDelivery()
                        }
                        is com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome.Blocked -> {
                            // The message falls back in order: non-blank prompt message, then
                            // non-blank server message, then the fixed text; for example, a blank
                            // prompt with a null message yields the fixed text.
                            val action = applyData.data?.effectiveNextAction
                            val msg = action?.prompt?.message?.takeIf { it.isNotBlank() }
                                ?: applyData.message.orEmpty().ifBlank { "投递失败" }
                            lastApplyJobErrorMessage = msg
                            _state.update {
                                // Only these two action types open the confirm prompt; any other
                                // type or a null action shows msg as a plain error.
                                if (action != null && action.type in listOf("open_resume_home", "publish_resume")) {
                                    it.copy(
                                        isApplyingJob = false,
                                        pendingApplyBlockedAction = action,
                                    )
                                } else {
                                    it.copy(
                                        isApplyingJob = false,
                                        applyErrorMessage = msg,
                                    )
                                }
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    // Error results store their text in lastApplyJobErrorMessage, as Blocked does,
                    // while Exception does not touch it.
                    lastApplyJobErrorMessage = outcome.message.orEmpty().ifBlank { "投递失败" }
                    _state.update {
                        it.copy(
                            isApplyingJob = false,
                            applyErrorMessage = lastApplyJobErrorMessage,
                        )
                    }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isApplyingJob = false, applyErrorMessage = "投递失败") }
                }
            }
        }
    }

    private suspend fun refreshAfterApplyCardDelivery() {
        // With a blank SDK target there is nothing to reload, so no load is made.
        if (sdkTargetId.isBlank()) return
        loadInitial()
        // The pauses suspend only this coroutine, spacing the three loads 600 ms and then 1200 ms
        // apart so a card that arrives late gets further chances to show.
        delay(600)
        loadInitial()
        delay(1200)
        loadInitial()
    }
// <snip>
}
