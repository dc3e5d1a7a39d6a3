package com.solnevan.talent.domain.common.jobcategory.ui

import com.solnevan.talent.domain.common.model.JobCategory

/**
 * 选职位弹窗状态。
 */
data class JobCategorySelectUiState(
    val parents: List<JobCategory> = emptyList(),
    /** 当前选中父级的子职位；选中热门时为热门职位 */
    val children: List<JobCategory> = emptyList(),
    /** isHot=1 的职位 */
    val hotJobs: List<JobCategory> = emptyList(),
    /** 全部职位（所有父级的 children 展平） */
    val allJobs: List<JobCategory> = emptyList(),
    /** 当前选中父级id；-1 表示选中热门 */
    val activeParentId: Int = -1,
    val isLoading: Boolean = false
)
