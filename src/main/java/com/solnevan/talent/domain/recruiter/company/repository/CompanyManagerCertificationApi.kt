/*
 * Declares the Retrofit endpoints for company manager certification: fetching info, saving
 * materials, submitting, the pre-check and the authorization template. Each is a suspending POST
 * that sends a JSON map body and returns a BaseResponse wrapping the matching model.
 */
package com.solnevan.talent.domain.recruiter.company.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.recruiter.company.model.CompanyManagerCertificationInfo
import com.solnevan.talent.domain.recruiter.company.model.ManagerAuthTemplateResult
import com.solnevan.talent.domain.recruiter.company.model.ManagerCertBeforeResult
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyManagerCertificationApi {
    @POST("company/manager-certification/info")
    suspend fun getInfo(@Body body: Map<String, Int>): BaseResponse<CompanyManagerCertificationInfo>

    @POST("company/manager-certification/save")
    suspend fun save(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CompanyManagerCertificationInfo>

    @POST("company/manager-certification/submit")
    suspend fun submit(@Body body: Map<String, Int>): BaseResponse<CompanyManagerCertificationInfo>

    @POST("company/manager-certification/before")
    suspend fun before(@Body body: Map<String, Int>): BaseResponse<ManagerCertBeforeResult>

    @POST("company/manager-certification/template")
    suspend fun template(@Body body: Map<String, Int>): BaseResponse<ManagerAuthTemplateResult>
}
