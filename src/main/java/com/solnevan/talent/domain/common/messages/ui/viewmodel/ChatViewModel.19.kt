/*
 * Holds chat screen state in one StateFlow of ChatUiState and runs two actions that change it:
 * fetching a candidate's resume share data and sending a map location over the IM provider. Each
 * action checks its inputs first and writes any error to sendError without starting work.
 * Otherwise it sets a busy flag, does the work in viewModelScope, then clears the flag and records
 * either a result or an error. The UI reads state, and must call consumeResumeShareData after
 * handling resumeShareData.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.im.AppIMProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.ChatJobPartTimeData
import com.solnevan.talent.domain.common.messages.presentation.ImConnectionUserMessages
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepository
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * isRecruiter decides whether resume sharing runs at all, and companyId is passed to the resume
 * lookup.
 */
class ChatViewModel(
    internal val imManager: AppIMProvider,
    private val recruiterResumeRepository: RecruiterResumeRepository,
    private val isRecruiter: Boolean,
    internal val companyId: Int,
) : ViewModel() {

    companion object {
        /**
         * Gives the time one day from now in Unix seconds. Adding to DAY_OF_YEAR rolls over month
         * and year ends, and dividing by 1000 drops the milliseconds, so 1700000000123 ms becomes
         * 1700000000.
         */
        fun defaultInterviewTime(): Long = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis / 1000
    }

    /**
     * Writes go through update, which replaces the whole ChatUiState with a copy, so readers never
     * see a half-changed state.
     */
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state

    /**
     * A null field becomes 0, 0L or an empty string, so the JSON always has the same keys whether
     * or not the field is set.
     */
    private fun ChatJobPartTimeData.toJsonObject(): JSONObject = JSONObject()
        .put("parttime_duration_id", durationId ?: 0)
        .put("parttime_duration_name", durationName ?: "")
        .put("parttime_duration_start_at", durationStartAt ?: 0L)
        .put("parttime_duration_end_at", durationEndAt ?: 0L)
        .put("parttime_period_id", periodId ?: 0)
        .put("parttime_period_name", periodName ?: "")
        .put("parttime_weekly_days_id", weeklyDaysId ?: 0)
        .put("parttime_weekly_days_name", weeklyDaysName ?: "")
        .put("parttime_work_time_id", workTimeId ?: 0)
        .put("parttime_work_time_name", workTimeName ?: "")
        .put("parttime_work_start_time", workStartTime ?: "")
        .put("parttime_work_end_time", workEndTime ?: "")
        .put("parttime_shift_id", shiftId ?: 0)
        .put("parttime_shift_name", shiftName ?: "")
        .put("parttime_settlement_id", settlementId ?: 0)
        .put("parttime_settlement_name", settlementName ?: "")
        .put("parttime_wage_unit_id", wageUnitId ?: 0)
        .put("parttime_wage_unit_name", wageUnitName ?: "")
        .put("parttime_recruit_deadline_at", recruitDeadlineAt ?: 0L)
        .put("salary_min", salaryMin ?: 0)
        .put("salary_max", salaryMax ?: 0)

    fun shareCurrentCandidateResume() {
        if (!isRecruiter) return
        // A fetch already in progress makes this call do nothing.
        if (_state.value.isLoadingResumeShare) return
        // An id of zero or less means there is no resume, so the error is set and no request is
        // made.
        if (getPeerResumeId() <= 0) {
            _state.update { it.copy(sendError = "暂无候选人简历，无法分享") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoadingResumeShare = true) }
            when (val result = recruiterResumeRepository.getSeekerResume(
                getPeerResumeId(),
                companyId,
                getPeerJobId(),
            )) {
                is ApiResult.Success -> {
                    // Share data counts only if toWebPageOrNull returns a page; otherwise it
                    // becomes null and the error below is set.
                    val shareData = result.data.shareData?.takeIf { it.toWebPageOrNull() != null }
                    _state.update {
                        it.copy(
                            isLoadingResumeShare = false,
                            resumeShareData = shareData,
                            sendError = if (shareData == null) "暂无可分享链接" else null,
                        )
                    }
                }

                is ApiResult.Error -> {
                    // Uses the server's message, or a fixed fallback when that message is blank.
                    _state.update {
                        it.copy(
                            isLoadingResumeShare = false,
                            sendError = result.message.ifBlank { "简历信息获取失败" },
                        )
                    }
                }

                is ApiResult.Exception -> {
                    _state.update {
                        it.copy(isLoadingResumeShare = false, sendError = "简历信息获取失败")
                    }
                }
            }
        }
    }

    /**
     * Clear this after the UI handles the share, or the same share is seen again on the next state
     * collection.
     */
    fun consumeResumeShareData() {
        _state.update { it.copy(resumeShareData = null) }
    }

    fun sendLocation(address: String, latitude: Double, longitude: Double) {
        if (getSdkTargetId().isBlank()) {
            _state.update { it.copy(sendError = "会话信息异常，无法发送位置") }
            return
        }
        // The point (0.0, 0.0) is treated as no fix, so it is rejected, while other points on
        // either zero line are accepted.
        if (latitude == 0.0 && longitude == 0.0) {
            _state.update { it.copy(sendError = "位置信息无效") }
            return
        }
        // Ignores taps while a send is in flight, so one location is not sent twice.
        if (_state.value.isSending) return
        viewModelScope.launch {
            _state.update {
                it.copy(isSending = true)
            }
            // Any exception from the send is caught here and becomes a user message, so it does
            // not reach viewModelScope.
            val result = runCatching {
                imManager.sendLocation(
                    getSdkTargetId(),
                    latitude,
                    longitude,
                    address.ifBlank { "位置" },
                )
            }
            // Both outcomes reset isSending, so a failed send still lets the user try again.
            result.onSuccess {
                _state.update {
                    it.copy(isSending = false, infoMessage = "位置已发送")
                }
            }.onFailure { throwable ->
                _state.update {
                    it.copy(
                        isSending = false,
                        sendError = ImConnectionUserMessages.sendFailure(throwable),
                    )
                }
            }
        }
    }

}
