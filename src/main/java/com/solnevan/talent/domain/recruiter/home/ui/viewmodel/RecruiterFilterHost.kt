/*
 * Declares what a shared filter panel needs from its host: a flow of the home UI state, a call to
 * load panel data, and a call that sets all nine filter values at once.
 */
package com.solnevan.talent.domain.recruiter.home.ui.viewmodel

import kotlinx.coroutines.flow.StateFlow

/**
 * 招聘端首页筛选相关能力（筛选面板复用）。
 */
interface RecruiterFilterHost {
    val recruiterFilterHostState: StateFlow<RecruiterHomeUiState>

    /** 加载筛选面板所需的数据 */
    fun loadFilterData()

    /**
     * Every filter value is passed on each call, so leaving an argument null or empty clears that
     * filter.
     */
    fun applyTalentFilter(
        wageId: Int?,
        minWage: String,
        maxWage: String,
        educationId: Int?,
        experienceId: Int?,
        pubtimeId: Int?,
        ageId: Int?,
        genderId: Int?,
        certificateId: Int?
    )

    val filterCount: Int
    val wageId: Int?
    val minWage: String
    val maxWage: String
    val educationId: Int?
    val experienceId: Int?
    val pubtimeId: Int?
    val ageId: Int?
    val genderId: Int?
    val certificateId: Int?
}
