package com.solnevan.talent.domain.recruiter.mine.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.RecruiterUser

/**
 * 招聘方「我的」页数据仓库接口
 */
interface RecruiterMineRepository {
    /**
     * 获取招聘方用户信息（`user/get-user`）
     */
    suspend fun getRecruiterUser(): ApiResult<RecruiterUser>

    /**
     * 获取公司数据看板信息（`company/dashboard`，入参 `{company_id}`）
     * @param companyId 公司 ID
     */
    suspend fun getCompanyDashboard(companyId: Int): ApiResult<CompanyDashboard>
}
