/*
 * Sends a job to the chat peer as a custom business-card message and reports every outcome through
 * one UI state flow. sendJobCard checks the target and that the job is open, then, in a coroutine,
 * has syncChangedChatJob switch the conversation's job for recruiters. Only if that succeeds does
 * it build the card JSON and hand it to the IM provider. Failures at any step set
 * jobCardSendWarning instead of throwing, and success sets jobCardMessage.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMCustomPayload
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.im.JobCardPayload
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.BusinessCardBuilder
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ChatViewModel(
    private val imManager: AppIMProvider,
    private val messagesRepository: MessagesRepository,
    private val isRecruiter: Boolean,
    private val companyId: Int,
) : ViewModel() {

    /**
     * Only read when building the card; while null, the initiator id is left out of the content.
     */
    private var conversationDetail: ConversationItem? = null

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state

    fun sendJobCard(job: ChatJobOption) {
        // These checks run synchronously, so a blank target or a closed job returns before any
        // coroutine or network call starts.
        if (sdkTargetId.isBlank()) {
            _state.update { it.copy(jobCardSendWarning = "会话信息异常，无法发送职位") }
            return
        }
        if (!job.isOpen) {
            _state.update { it.copy(jobCardSendWarning = "当前职位开放后，才可以发送") }
            return
        }
        viewModelScope.launch {
            // A failed job switch stops the send here, and the warning has already been set by
            // syncChangedChatJob.
            if (!syncChangedChatJob(job)) return@launch
            try {
                val content = BusinessCardBuilder.job(buildJobCardContent(job)).toJsonObject().toString()
                imManager.sendCustomPayload(sdkTargetId, AppIMCustomPayload("App:BusinessCard", content))
                _state.update { it.copy(jobCardMessage = "职位已发送") }
            } catch (e: Throwable) {
                val failure = ImConnectionUserMessages.sendFailure(e)
                _state.update {
                    // For recruiters the job switch has already succeeded at this point, so the
                    // warning adds that the job was updated before the send failure text.
                    it.copy(jobCardSendWarning = if (isRecruiter) "职位已更新，$failure" else failure)
                }
            }
        }
    }

    /** For recruiters, switches the conversation's job before the card is sent; returns whether sending may go on. */
    private suspend fun syncChangedChatJob(job: ChatJobOption): Boolean {
        if (!isRecruiter) return true
        // Copied into a local so the null check below can smart-cast it.
        val conversationId = conversationId
        // A non-positive actualId is treated like a conversation that is still loading, so nothing
        // is sent.
        if (conversationId == null || job.actualId <= 0) {
            _state.update { it.copy(jobCardSendWarning = "会话信息正在加载，请稍后发送职位") }
            return false
        }
        return when (val result = messagesRepository.changeConversationJob(conversationId, job.actualId)) {
            is ApiResult.Success -> {
                // The subtitle changes to the new job's name, or keeps its old value if that name
                // is blank.
                _state.update { state -> state.copy(peerSubtitle = job.displayName.ifBlank { state.peerSubtitle }) }
                true
            }
            is ApiResult.Error -> {
                // The server's message is preferred; a blank one falls back to the fixed text.
                _state.update { it.copy(jobCardSendWarning = result.message.ifBlank { "职位切换失败，未发送职位卡" }) }
                false
            }
            is ApiResult.Exception -> {
                _state.update { it.copy(jobCardSendWarning = "职位切换失败，未发送职位卡") }
                false
            }
        }
    }

    private fun buildJobCardContent(job: ChatJobOption): JSONObject {
        // A non-blank displaySalary is used as is; otherwise the text is formatted from the raw
        // salary fields.
        val salaryText = job.displaySalary.ifBlank {
            formatJobSalary(job.salaryMin, job.salaryMax, job.salaryUnit, job.isNegotiable)
        }
        val companyName = job.displayCompanyName.ifBlank { peerCompanyName }
        // A null or blank Cn value falls back to the plain text field, then to an empty string.
        val workYears = (job.workYearsCn ?: "").ifBlank { job.experienceText ?: "" }
        val education = (job.educationCn ?: "").ifBlank { job.educationText ?: "" }
        // A null type counts as 1, so part-time data is added only when the type is explicitly 2.
        val jobType = job.jobType ?: 1
        // sent_at is Unix seconds, null numbers become 0, and company_id falls back to this view
        // model's companyId.
        val content = JSONObject()
            .put("job_id", job.actualId)
            .put("job_name", job.displayName)
            .put("company_id", job.companyId ?: companyId)
            .put("company_name", companyName)
            .put("company_logo", job.companyLogo.orEmpty())
            .put("contact_name", job.contactName.orEmpty())
            .put("job_title", job.jobTitle.orEmpty())
            .put("salary_text", salaryText)
            .put("salary_min", job.salaryMin ?: 0)
            .put("salary_max", job.salaryMax ?: 0)
            .put("salary_unit", job.salaryUnit.orEmpty().ifBlank { "月" })
            .put("is_negotiable", job.isNegotiable ?: 0)
            .put("city_name", job.displayCity)
            .put("district_name", job.districtName.orEmpty())
            .put("job_description", job.displayDescription)
            .put("work_years_cn", workYears)
            .put("education_cn", education)
            .put("welfare_tags", JSONArray(job.welfareTags.orEmpty()))
            .put("sent_at", System.currentTimeMillis() / 1000)
            .put("job_type", jobType)
        // The key is added only when the conversation detail is loaded and the id is non-blank.
        conversationDetail?.initiatorSdkUserId
            ?.takeIf { it.isNotBlank() }
            ?.let { content.put("initiator_sdk_user_id", it) }
        // Job type 2 is part-time and carries its extra data
        if (jobType == 2) {
            // An empty object is sent when the job has no part-time data.
            content.put("part_time_data", job.partTimeData?.toJsonObject() ?: JSONObject())
        }
        return content
    }

    /**
     * Nulls and a blank unit are replaced with the same defaults used for the card's salary
     * fields, so the text agrees with salary_min, salary_max and salary_unit.
     */
    private fun formatJobSalary(min: Int?, max: Int?, unit: String?, negotiable: Int?): String =
        JobCardPayload.buildJobSalaryText(
            min ?: 0,
            max ?: 0,
            unit.orEmpty().ifBlank { "月" },
            negotiable ?: 0,
        )
}
