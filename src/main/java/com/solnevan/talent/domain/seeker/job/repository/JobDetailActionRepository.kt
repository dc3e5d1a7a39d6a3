/*
 * Declares the suspend operations a job detail screen can trigger, each returning an ApiResult:
 * loading the detail, applying, opening a conversation, favoriting, private calling and logging a
 * call.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.seeker.job.model.FavoriteResult
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult

/**
 * Callers depend only on this contract, so the routing behind each call can change without
 * touching them.
 */
interface JobDetailActionRepository {
    suspend fun getJobDetail(jobId: Int): ApiResult<JobDetail>
    suspend fun applyJob(jobId: Int): ApiResult<JobApplyOutcome>
    /**
     * It takes no job id, so the change is not tied to the posting being viewed.
     */
    suspend fun setResumePrivacyPublic(): ApiResult<EmptyData>
    suspend fun createJobDetailConversation(targetUserId: Int, jobId: Int): ApiResult<ConversationCreateOutcome>
    suspend fun toggleFavorite(jobId: Int): ApiResult<FavoriteResult>
    suspend fun jobPrivateCall(jobId: Int): ApiResult<JobPrivateCallResult>
    /**
     * Only records the call. EmptyData means success carries no payload.
     */
    suspend fun logJobDetailCall(jobId: Int): ApiResult<EmptyData>
}
