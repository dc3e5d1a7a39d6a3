package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业配额（简历 / 沟通 / 职位 / 刷新 / 获取联系方式）。
 */
@JsonClass(generateAdapter = true)
data class CompanyQuota(
    @Json(name = "resume") val resume: CompanyQuotaItem = CompanyQuotaItem(),
    @Json(name = "chat") val chat: CompanyQuotaItem = CompanyQuotaItem(),
    @Json(name = "job") val job: CompanyQuotaItem = CompanyQuotaItem(),
    @Json(name = "refresh") val refresh: CompanyQuotaItem = CompanyQuotaItem(),
    @Json(name = "contact_acquisition") val contactAcquisition: CompanyQuotaItem? = null,
    @Json(name = "items") val items: List<CompanyQuotaStripItem> = emptyList()
)
