/*
 * Declares the Retrofit endpoint that sends a bodiless POST to job-seeker/dashboard and returns
 * the dashboard wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.seeker.mine.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.seeker.mine.model.SeekerDashboard
import retrofit2.http.POST

interface SeekerMineApi {

    /**
     * 获取求职方「我的」首页数据
     * POST /job-seeker/dashboard
     */
    @POST("job-seeker/dashboard")
    suspend fun getSeekerDashboard(): BaseResponse<SeekerDashboard>
}
