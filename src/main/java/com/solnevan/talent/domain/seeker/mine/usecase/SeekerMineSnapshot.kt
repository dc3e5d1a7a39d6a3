package com.solnevan.talent.domain.seeker.mine.usecase

import com.solnevan.talent.domain.common.mine.model.ClientMenuGroup
import com.solnevan.talent.domain.seeker.mine.model.SeekerPromotion
import com.solnevan.talent.domain.seeker.mine.model.SeekerResumeActions
import com.solnevan.talent.domain.seeker.mine.model.SeekerStats

/**
 * 「我的」页整块数据：用户身份 + 求职统计 + 宣传 + 简历操作 + 求职相关菜单
 */
data class SeekerMineSnapshot(
    /** 展示名称 */
    val displayName: String = "",
    /** 头像 URL（可能为空） */
    val displayAvatar: String = "",
    val stats: SeekerStats? = null,
    val promotion: SeekerPromotion? = null,
    val resumeActions: SeekerResumeActions? = null,
    val seekerNecessary: ClientMenuGroup? = null,
    /** 当前求职状态数字 */
    val jobStatus: Int? = null,
    /** 求职状态中文 */
    val jobStatusCn: String = "",
    val resumeVisible: Int? = null,
    /** 简历缺失 */
    val resumeMissing: Boolean = false,
    /** 错误信息，默认空串 */
    val errorMessage: String = "",
)
