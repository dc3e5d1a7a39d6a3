package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 单项额度 */
@JsonClass(generateAdapter = true)
data class CompanyQuotaItem(
    @Json(name = "left") val left: Int = 0,
    @Json(name = "total") val total: Int = 0,
    @Json(name = "used") val used: Int = 0,
)
