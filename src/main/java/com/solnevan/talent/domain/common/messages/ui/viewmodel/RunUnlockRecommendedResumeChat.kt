/*
 * Completes a recruiter's greeting from a recommended-resume card by creating a conversation for
 * the resume and a job, then branching on the server's answer. When a conversation comes back, its
 * id is stored, the card message is deleted remotely and loadInitial is called. A job-selection
 * answer keeps the action pending and opens a picker, and an upgrade answer opens a purchase
 * prompt. Request failures and any other answer show an error, and as an extension it writes
 * ChatViewModel's internal fields directly.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationOrigin
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.runUnlockRecommendedResumeChat(
    action: ImCardAction.GreetRecommendResume,
    selectedJobId: Int?,
) {
    // A positive selected job id wins; otherwise the card's own job id is used.
    val jobId = selectedJobId?.takeIf { it > 0 } ?: action.jobId
    val origin = ConversationOrigin.recommendResumeCardChat()
    val result =
        messagesRepository.createResumeDetailConversation(
            ConversationCreateRequest(
                source = "resume_detail",
                resumeId = action.resumeId,
                companyId = companyId,
                jobId = jobId,
                conversationOrigin = origin,
            ),
        )
    when (result) {
        is ApiResult.Error ->
            _state.update {
                it.copy(
                    errorMessage = result.message.ifBlank { "打招呼失败" },
                )
            }
        is ApiResult.Exception ->
            _state.update {
                it.copy(
                    errorMessage = "打招呼失败",
                )
            }
        is ApiResult.Success -> {
            val data = result.data
            // Success needs both a positive conversation id and a non-blank SDK target; otherwise
            // the action fields decide what to show.
            if (data.convId > 0 && !data.sdkTargetId.isNullOrBlank()) {
                // Storing the id lets conversationId resolve before the detail loads. The pending
                // action is cleared so the picker flow cannot retry it.
                resolvedConversationId = data.convId
                pendingRecommendedResumeChatAction = null
                imManager.deleteRemoteMessage(action.message)
                _state.update {
                    it.copy(
                        resumeChatJobSelection = null,
                        toastMessage = "已打招呼",
                    )
                }
                loadInitial()
                return
            }
            // The originally linked job is gone; the recruiter has to pick another online job.
            if (data.actionStatus == "selection_required" && data.action == "select_job") {
                // Jobs without a positive id are dropped. An empty list ends with the server's
                // message or a default error.
                val selectableJobs =
                    data.jobList.orEmpty().filter { it.jobId > 0 }.map { job ->
                        ChatJobOption(
                            jobId = job.jobId,
                            jobName = job.jobName,
                            status = job.status,
                            statusText = job.statusText,
                            salaryMin = job.salaryMin,
                            salaryMax = job.salaryMax,
                            salaryUnit = job.salaryUnit,
                            isNegotiable = job.isNegotiable,
                            salaryText = job.salaryText,
                        )
                    }
                if (selectableJobs.isEmpty()) {
                    _state.update {
                        it.copy(
                            errorMessage = data.actionMessage?.takeIf { text -> text.isNotBlank() } ?: "暂无可选择的在线职位",
                        )
                    }
                    return
                }
                // The action is kept so selectRecommendedResumeChatJob can retry it with the
                // chosen job.
                pendingRecommendedResumeChatAction = action
                val title = data.actionMessage?.takeIf { it.isNotBlank() } ?: "原关联职位已不可用，请选择其他在线职位继续沟通"
                _state.update {
                    it.copy(
                        resumeChatJobSelection =
                            ChatResumeJobSelection(
                                message = title,
                                jobs = selectableJobs,
                            ),
                    )
                }
                return
            }
            if (data.actionStatus == "action_required" && data.action == "upgrade_rights") {
                // The server's resolution is used when present. Otherwise a default is built with
                // the card's own job and resume ids, not the selected job.
                val resolution =
                    data.rightsResolution
                        ?: RecruiterRightsResolution(
                            rightsCode = "resume_chat",
                            purchaseTarget = "package",
                            scene = "legacy_chat",
                            companyId = companyId,
                            jobId = action.jobId,
                            resumeId = action.resumeId,
                        )
                // Blank server texts fall back to defaults for the title, the message and both
                // buttons.
                _state.update {
                    it.copy(
                        rightsPurchasePrompt =
                            ChatRightsPurchasePrompt(
                                title = data.title?.takeIf { text -> text.isNotBlank() } ?: "权益不足",
                                message = data.actionMessage?.takeIf { text -> text.isNotBlank() } ?: "当前权益不足，购买后可继续打招呼",
                                confirmText = data.actionButtonTitle?.takeIf { text -> text.isNotBlank() } ?: "去购买",
                                dismissText = data.actionLeftButtonTitle?.takeIf { text -> text.isNotBlank() } ?: "取消",
                                resolution = resolution,
                            ),
                    )
                }
                return
            }
            // Any other success answer is shown as an error, using the server message when it is
            // non-blank.
            _state.update {
                it.copy(errorMessage = data.actionMessage?.takeIf { text -> text.isNotBlank() } ?: "打招呼失败")
            }
        }
    }
}
