/*
 * Declares the Retrofit endpoints for a recruiter's view of seeker resumes: paged applications,
 * interaction lists, favorited and downloaded resumes, one resume's detail and a contact request.
 * Every call is a POST and returns a BaseResponse envelope, which the repository layer turns into
 * plain page data or ApiResult values.
 */
package com.solnevan.talent.domain.recruiter.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.model.RecruiterInteractionTabsData
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import retrofit2.http.Body
import retrofit2.http.POST

interface RecruiterResumeApi {
    @POST("recruiter/applications")
    suspend fun getDeliveries(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<DeliveryItem>>

    @POST("recruiter/interaction-tabs")
    suspend fun getInteractionTabs(
        @Body body: Map<String, @JvmSuppressWildcards Any?> = emptyMap()
    ): BaseResponse<RecruiterInteractionTabsData>

    @POST("recruiter/interaction-resumes")
    suspend fun getInteractionResumes(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PageData<TalentItem>>

    @POST("company/resume/favorites")
    suspend fun getFavoritedResumes(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PageData<TalentItem>>

    @POST("company/resume/downloads")
    suspend fun getDownloadedResumes(
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): BaseResponse<PageData<TalentItem>>

    @POST("recruiter/resume-detail")
    suspend fun getSeekerResume(@Body body: Map<String, Int>): BaseResponse<SeekerResumeDetail>

    @POST("recruiter/resume/contact")
    suspend fun contactResume(@Body body: ResumeContactRequest): BaseResponse<ResumeContactResult>
}
