/*
 * Retrofit endpoints for reporting a job, company or user; each posts a free-form map as the
 * request body and returns a wrapped empty payload.
 */
package com.solnevan.talent.domain.common.report.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ReportApi {
    @POST("report/report-job")
    suspend fun reportJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("report/report-company")
    suspend fun reportCompany(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("report/report-user")
    suspend fun reportUser(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
