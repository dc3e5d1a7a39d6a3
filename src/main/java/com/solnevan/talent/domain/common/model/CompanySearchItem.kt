package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索联想公司。列表项同时包含 company_id / company_name 等。
 */
@JsonClass(generateAdapter = true)
data class CompanySearchItem(
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "credit_code") val creditCode: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "source") val source: String? = null,
)
