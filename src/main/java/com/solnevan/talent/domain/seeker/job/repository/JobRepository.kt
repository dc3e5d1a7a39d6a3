/*
 * Defines the suspend data operations behind job browsing and job actions. Each returns ApiResult,
 * so callers handle success and failure uniformly. Listing is paged through PageData, and applying
 * yields a JobApplyOutcome rather than a raw response.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.seeker.job.model.FavoriteResult
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabsData
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.model.JobListRequestModel
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult

interface JobRepository {
    suspend fun getJobList(request: JobListRequest): ApiResult<PageData<JobItem>>

    /**
     * Overload taking JobListRequestModel instead of JobListRequest. Both produce the same paged
     * JobItem result.
     */
    suspend fun getJobList(request: JobListRequestModel): ApiResult<PageData<JobItem>>
    suspend fun getJobDetail(jobId: Int): ApiResult<JobDetail>
    suspend fun applyJob(jobId: Int): ApiResult<JobApplyOutcome>
    /**
     * Chat variant of applying, which needs the conversation id. resumeAttachmentId falls back to
     * 0 when the caller omits it.
     */
    suspend fun applyJobForChat(
        jobId: Int,
        conversationId: Int,
        resumeAttachmentId: Int = 0,
    ): ApiResult<JobApplyOutcome>
    suspend fun getHomeIntentionTabs(): ApiResult<HomeIntentionTabsData>
    suspend fun getUniversalFilter(): ApiResult<UniversalFilterData>
    suspend fun setResumePrivacyPublic(): ApiResult<EmptyData>
    suspend fun toggleFavorite(jobId: Int): ApiResult<FavoriteResult>
    suspend fun jobPrivateCall(jobId: Int): ApiResult<JobPrivateCallResult>
}
