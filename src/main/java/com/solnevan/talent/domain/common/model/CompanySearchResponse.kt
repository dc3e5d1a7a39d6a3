package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 公司搜索响应：`list` 数组。
 */
@JsonClass(generateAdapter = true)
data class CompanySearchResponse(
    @Json(name = "list") val list: List<CompanySearchItem>? = null,
)
