package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 认证状态响应
 */
@JsonClass(generateAdapter = true)
data class CertStatus(
    @Json(name = "cert_type") val certType: Int? = null,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "status_cn") val statusCn: String? = null,
    @Json(name = "real_name") val realName: String? = null,
    @Json(name = "id_card") val idCard: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "license_number") val licenseNumber: String? = null,
    @Json(name = "reject_reason") val rejectReason: String? = null,
)
