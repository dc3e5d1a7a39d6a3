/*
 * Retrofit service for company endpoints. Each call is a suspending POST that sends its parameters
 * as a map request body and returns the server's BaseResponse wrapper.
 */
package com.solnevan.talent.domain.common.company.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.company.model.CompanyRightsData
import com.solnevan.talent.domain.common.company.model.MembershipRestoreResult
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyApi {

    @POST("company/info")
    suspend fun getCompanyInfo(@Body body: Map<String, Int>): BaseResponse<CompanyInfo>

    @POST("company/update")
    suspend fun updateCompanyInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("company/rights")
    suspend fun getCompanyRights(@Body body: Map<String, Int>): BaseResponse<CompanyRightsData>

    @POST("recruiter/membership/restore")
    suspend fun restoreMembership(@Body body: Map<String, Int>): BaseResponse<MembershipRestoreResult>
}
