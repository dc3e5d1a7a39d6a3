/*
 * Retrofit endpoints for the seeker's resume privacy settings. Each call is a suspending POST
 * whose reply arrives wrapped in BaseResponse. The two reads send no body, while the two writes
 * send a free-form map as the request body.
 */
package com.solnevan.talent.domain.seeker.privacy.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompaniesEnvelope
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import retrofit2.http.Body
import retrofit2.http.POST

interface PrivacySettingsApi {

    /** 获取简历详情中的隐私相关字段 */
    @POST("resume/detail")
    suspend fun getResumeDetail(): BaseResponse<ResumeHome>

    @POST("resume/set-privacy")
    suspend fun setResumePrivacy(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("resume/blocked-companies")
    suspend fun getBlockedCompanies(): BaseResponse<BlockedCompaniesEnvelope>

    @POST("resume/unblock-company")
    suspend fun unblockCompany(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>
}
