package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业认证请求
 */
@JsonClass(generateAdapter = true)
data class CompanyCertRequest(
    @param:Json(name = "company_name") val companyName: String,
    @param:Json(name = "license_number") val licenseNumber: String,
    @param:Json(name = "cert_type") val certType: String = "company",
)
