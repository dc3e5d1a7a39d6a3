package com.solnevan.talent.domain.recruiter.mine.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.RecruiterUser
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 招聘方「我的」页 API 接口
 *
 * 接口：
 * - POST user/get-user         获取招聘方用户信息（姓名、头像、公司、职位）
 * - POST company/dashboard     获取公司数据看板
 */
interface RecruiterMineApi {
    /**
     * 获取招聘方用户信息。
     */
    @POST("user/get-user")
    suspend fun getRecruiterUser(): BaseResponse<RecruiterUser>

    /**
     * 获取公司数据看板。
     * @param body 请求体 { "company_id": Int }
     */
    @POST("company/dashboard")
    suspend fun getCompanyDashboard(
        @Body body: Map<String, Int>,
    ): BaseResponse<CompanyDashboard>
}
