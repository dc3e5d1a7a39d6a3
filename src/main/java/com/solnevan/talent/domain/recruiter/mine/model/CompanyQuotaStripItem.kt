package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 额度条中的一项 */
@JsonClass(generateAdapter = true)
data class CompanyQuotaStripItem(
    @Json(name = "code") val code: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "left") val left: Int = 0,
    @Json(name = "total") val total: Int = 0,
    @Json(name = "used") val used: Int = 0,
    @Json(name = "kind") val kind: String = "consumable",
)
