/*
 * Declares the Retrofit HTTP endpoints for a job seeker's activity screens: interested companies,
 * resume viewers, interaction tabs and new jobs, interviews, applications and favorites, plus
 * interview actions. Every call is a suspending POST whose JSON body is a map. Every reply comes
 * wrapped in BaseResponse, holding PageData for list calls and EmptyData for actions.
 */
package com.solnevan.talent.domain.seeker.activity.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.model.InteractionTabsData
import com.solnevan.talent.domain.seeker.activity.model.InterestedCompanyItem
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.job.model.JobItem
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from emitting wildcard generic types in these signatures, so Retrofit and its
 * converter see the declared Map and response types as written.
 */
@JvmSuppressWildcards
interface SeekerApi {
    @POST("job-seeker/interested-companies")
    suspend fun getInterestedCompanies(
        @Body body: Map<String, Int>,
    ): BaseResponse<PageData<InterestedCompanyItem>>

    @POST("job-seeker/resume-viewers")
    suspend fun getResumeViewers(
        @Body body: Map<String, Int>,
    ): BaseResponse<PageData<ResumeViewerItem>>

    @POST("job-seeker/interaction-tabs")
    suspend fun getInteractionTabs(
        @Body body: Map<String, Int> = emptyMap(),
    ): BaseResponse<InteractionTabsData>

    @POST("job-seeker/interaction-new-jobs")
    suspend fun getInteractionNewJobs(
        @Body body: Map<String, Int>,
    ): BaseResponse<PageData<JobItem>>

    @POST("interview/my-list")
    suspend fun getInterviews(
        @Body body: Map<String, Any>,
    ): BaseResponse<PageData<SeekerInterviewItem>>

    @POST("interview/accept")
    suspend fun acceptInterview(
        @Body body: Map<String, Int>,
    ): BaseResponse<EmptyData>

    @POST("interview/reject")
    suspend fun rejectInterview(
        @Body body: Map<String, Int>,
    ): BaseResponse<EmptyData>

    @POST("interview/cancel-by-seeker")
    suspend fun cancelInterviewBySeeker(@Body body: Map<String, Any>): BaseResponse<EmptyData>

    @POST("interview/check-in")
    suspend fun checkInInterview(@Body body: Map<String, Any>): BaseResponse<EmptyData>

    @POST("job-seeker/applications")
    suspend fun getApplications(
        @Body body: Map<String, Any>,
    ): BaseResponse<PageData<ApplicationItem>>

    @POST("job-seeker/favorites")
    suspend fun getFavorites(
        @Body body: Map<String, Int>,
    ): BaseResponse<PageData<FavoriteItem>>
}
