package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业概览（职位数 / 成员数）。
 */
@JsonClass(generateAdapter = true)
data class CompanyOverview(
    @Json(name = "job_count") val jobCount: Int = 0,
    @Json(name = "member_count") val memberCount: Int = 0
)
