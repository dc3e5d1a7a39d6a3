/*
 * Turns a job-apply response envelope into an ApiResult whose JobApplyOutcome is Applied or
 * Blocked. It picks a non-blank message from the server, then the next-action prompt, then a fixed
 * fallback text.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobApplyResult

internal object JobApplyEnvelopeMapper {
    fun map(response: BaseResponse<JobApplyResult>): ApiResult<JobApplyOutcome> {
        // This only raises a side effect. Mapping still continues and returns Blocked for that
        // code.
        if (response.code == 40100) AuthEvents.notifyUnauthorized()
        val data = response.data
        val message = response.message.ifBlank {
            data?.effectiveNextAction?.prompt?.message.orEmpty()
        }
        // Applied needs code 200, non-null data and applied == 1. Every other reply, even one with
        // no data, becomes Blocked with the raw code, still inside ApiResult.Success.
        return if (response.code == 200 && data != null && data.applied == 1) {
            ApiResult.Success(JobApplyOutcome.Applied(data, message.ifBlank { "投递成功" }))
        } else {
            ApiResult.Success(JobApplyOutcome.Blocked(data, message.ifBlank { "投递失败" }, response.code))
        }
    }
}
