/*
 * Declares Retrofit POST endpoints for listing a company's members, removing one member and
 * leaving a company. Each endpoint sends its ids as a JSON map body and returns a BaseResponse
 * wrapper.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.recruiter.company.model.MemberListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyMemberApi {
    /**
     * The body carries company_id, as built by the repository.
     */
    @POST("company/member/list")
    suspend fun getMemberList(
        @Body body: Map<String, Int>,
    ): BaseResponse<MemberListResponse>

    @POST("company/member/remove")
    suspend fun removeMember(
        @Body body: Map<String, Int>,
    ): BaseResponse<EmptyData>

    @POST("company/leave")
    suspend fun leaveCompany(
        @Body body: Map<String, Int>,
    ): BaseResponse<EmptyData>
}
