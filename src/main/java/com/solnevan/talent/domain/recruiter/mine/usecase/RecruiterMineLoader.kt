/*
 * Builds the recruiter profile snapshot in two stages: one user request, then two concurrent
 * company requests, made only when the user has a company id. Any non-Success user result gives an
 * all-default snapshot. Company-side failures only leave their own fields null. The display name
 * and avatar are resolved before any company call.
 */
package com.solnevan.talent.domain.recruiter.mine.usecase

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 「我的」首屏数据加载 UseCase。
 *
 * 流程：
 *  1. 先拿 user（[RecruiterMineRepository.getRecruiterUser]）
 *  2. 如果 user 返回有 `companyId` 再并行拿公司信息
 *     （[CompanyRepository.getCompanyInfo]）+ 仪表盘（[RecruiterMineRepository.getCompanyDashboard]）
 *
 * 公司信息依赖 companyId，所以必须串行拿 user → 再拿 companyInfo / dashboard；
 * 这两个请求彼此不依赖，并行发出。
 */
class RecruiterMineLoader @Inject constructor(
    private val recruiterRepo: RecruiterMineRepository,
    private val companyRepo: CompanyRepository,
) {

    suspend fun load(): RecruiterMineSnapshot {
        // 1. 拿 user（必须先拿，companyId 决定是否走公司分支）
        val userResult = recruiterRepo.getRecruiterUser()
        if (userResult !is ApiResult.Success) {
            // 请求失败时返回空快照。
            return RecruiterMineSnapshot()
        }
        val user = userResult.data
        // Takes the first value that is not null or blank, in the order realName, mobile,
        // mobileRaw. For example, if realName is " " and mobile is "m", the result is "m".
        val displayName = firstNotBlank(user.realName, user.mobile, user.mobileRaw)
        val displayAvatar = user.avatar.orEmpty()
        val companyId = user.companyId ?: return RecruiterMineSnapshot(
            displayName = displayName,
            displayAvatar = displayAvatar,
            user = user,
        )

        // 2. 并行拿公司信息 + dashboard；失败的结果记为 null。
        return coroutineScope {
            val companyDef = async { companyRepo.getCompanyInfo(companyId) }
            val dashboardDef = async { recruiterRepo.getCompanyDashboard(companyId) }
            // Both requests were already started by async, so awaiting the company first does not
            // delay the dashboard. An exception thrown by either one cancels the other.
            val company = companyDef.await()
            val dashboard = dashboardDef.await()

            RecruiterMineSnapshot(
                displayName = displayName,
                displayAvatar = displayAvatar,
                user = user,
                companyInfo = (company as? ApiResult.Success)?.data,
                companyDashboard = (dashboard as? ApiResult.Success)?.data,
            )
        }
    }

    /**
     * Gives an empty string when every value is null or blank.
     */
    private fun firstNotBlank(vararg values: String?): String =
        values.firstOrNull { !it.isNullOrBlank() }.orEmpty()
}
