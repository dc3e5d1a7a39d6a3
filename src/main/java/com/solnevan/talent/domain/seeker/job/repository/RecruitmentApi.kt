/*
 * Retrofit declarations for the recruitment endpoints. Every call is a POST with a request body
 * and returns a BaseResponse envelope, the same wrapper JobApplyEnvelopeMapper accepts for apply
 * results. Most bodies are plain maps, so their key names are not checked at compile time.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.seeker.job.model.FavoriteResult
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabsData
import com.solnevan.talent.domain.seeker.job.model.JobApplyRequest
import com.solnevan.talent.domain.seeker.job.model.JobApplyResult
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult

import retrofit2.http.Body
import retrofit2.http.POST

interface RecruitmentApi {
    @POST("job/list")
    suspend fun getJobList(@Body request: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<JobItem>>

    @POST("job/detail")
    suspend fun getJobDetail(@Body request: Map<String, Int>): BaseResponse<JobDetail>

    /**
     * This is the one typed request body. The BaseResponse<JobApplyResult> it returns is the input
     * JobApplyEnvelopeMapper.map expects.
     */
    @POST("job/apply")
    suspend fun applyJob(@Body request: JobApplyRequest): BaseResponse<JobApplyResult>

    @POST("resume/home-intention-tabs")
    suspend fun getHomeIntentionTabs(@Body request: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<HomeIntentionTabsData>

    @POST("resume/set-privacy")
    suspend fun setResumePrivacy(@Body request: Map<String, String>): BaseResponse<EmptyData>

    @POST("job/favorite")
    suspend fun toggleFavorite(@Body request: Map<String, Int>): BaseResponse<FavoriteResult>

    @POST("job/contact/private-call")
    suspend fun jobPrivateCall(@Body request: Map<String, Int>): BaseResponse<JobPrivateCallResult>
}
