package com.solnevan.talent.domain.recruiter.search.model

/**
 * 类型安全的筛选字段模型。
 *
 * [salaryMin]/[salaryMax] 用 [String]（空串 = 未设定）；
 * 其余字段用 [Int]?（null = 未设定）。
 */
data class ResolvedTalentFilterFields(
    val salaryMin: String = "",
    val salaryMax: String = "",
    val wageId: Int? = null,
    val educationLevel: Int? = null,
    val workYearsMin: Int? = null,
    val experienceId: Int? = null,
    val activeDays: Int? = null,
    val gender: Int? = null,
    val ageMin: Int? = null,
    val ageMax: Int? = null,
    val ageRangeId: Int? = null,
    val certificateId: Int? = null,
)
