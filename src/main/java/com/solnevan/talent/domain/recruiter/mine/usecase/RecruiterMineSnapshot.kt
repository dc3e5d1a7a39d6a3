package com.solnevan.talent.domain.recruiter.mine.usecase

import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.RecruiterUser

/**
 * 「我的」首屏数据快照（见 [RecruiterMineLoader]）。
 *
 * 设计要点：
 *  - `displayName` / `displayAvatar` 预计算（`realName` > `mobile` > `mobileRaw`，都为空时为空串），
 *    Screen 不必自己再写兜底
 *  - `companyInfo` / `companyDashboard` 是独立请求的结果；**任一失败只会让对应字段为 null**
 */
data class RecruiterMineSnapshot(
    val displayName: String = "",
    val displayAvatar: String = "",
    val user: RecruiterUser? = null,
    val companyInfo: CompanyInfo? = null,
    val companyDashboard: CompanyDashboard? = null,
)
