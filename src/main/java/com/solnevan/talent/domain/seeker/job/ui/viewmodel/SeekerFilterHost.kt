package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import kotlinx.coroutines.flow.StateFlow

/**
 * 高级筛选状态的宿主：只读暴露当前筛选表单的值，并通过 [applyAdvancedFilter] 写回。
 */
interface SeekerFilterHost {
    /** 当前已激活的高级筛选项数量。 */
    val filterCount: Int

    /** 工资档位 id。 */
    val wageId: Int?

    /** 自定义最低工资。 */
    val minWage: String

    /** 自定义最高工资。 */
    val maxWage: String

    /** 学历 id。 */
    val educationId: Int?

    /** 工作经验 id。 */
    val experienceId: Int?

    /** 福利 id。 */
    val welfareId: Int?

    /** 宿主的完整 UI 状态。 */
    val filterHostState: StateFlow<JobListUiState>

    /**
     * 把筛选结果写回宿主。
     */
    fun applyAdvancedFilter(
        wageId: Int?,
        minWage: String,
        maxWage: String,
        educationId: Int?,
        experienceId: Int?,
        welfareId: Int?,
    )

    /**
     * 加载高级筛选面板所需的字典数据。
     */
    fun loadFilterData()
}
