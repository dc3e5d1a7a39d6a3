/*
 * Declares the Retrofit POST endpoints that list, update, refresh, toggle auto refresh for, and
 * create posters of company jobs. Each call sends a loosely typed map as the JSON body. Each
 * returns a BaseResponse wrapper that the repository unwraps.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import retrofit2.http.Body
import retrofit2.http.POST

interface JobManagementApi {
    @POST("company/job/list")
    suspend fun getJobs(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<ManagedJob>>

    /**
     * Both onlineJob and offlineJob use this endpoint. The repository chooses the status value
     * sent in the body.
     */
    @POST("company/job/update")
    suspend fun updateJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("company/job/refresh")
    suspend fun refreshJob(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("company/job/toggle-auto-refresh")
    suspend fun toggleAutoRefresh(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<AutoRefreshToggleResult>

    @POST("poster/company-job")
    suspend fun createPoster(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PosterData>
}
