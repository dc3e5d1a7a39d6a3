/*
 * Defines the recruiter-side resume data source, which takes typed page and filter arguments
 * instead of the raw body maps the API uses. List calls return PageData directly, while the detail
 * and contact calls return ApiResult values that callers check for success or failure.
 */
package com.solnevan.talent.domain.recruiter.resume.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.model.RecruiterInteractionTabsData
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

interface RecruiterResumeRepository {
    suspend fun getDeliveries(page: Int, pageSize: Int, jobId: Int? = null): PageData<DeliveryItem>
    suspend fun getInteractionTabs(): RecruiterInteractionTabsData
    suspend fun getInteractionResumes(
        typeKey: String,
        page: Int,
        pageSize: Int
    ): PageData<TalentItem>
    suspend fun getFavoritedResumes(page: Int, pageSize: Int): PageData<TalentItem>
    suspend fun getDownloadedResumes(page: Int, pageSize: Int): PageData<TalentItem>
    /**
     * companyId and jobId default to 0 when omitted, but SeekerResumeActionRepositoryImpl always
     * passes both explicitly.
     */
    suspend fun getSeekerResume(
        resumeId: Int,
        companyId: Int = 0,
        jobId: Int = 0
    ): ApiResult<SeekerResumeDetail>
    suspend fun contactResume(request: ResumeContactRequest): ApiResult<ResumeContactResult>
}
