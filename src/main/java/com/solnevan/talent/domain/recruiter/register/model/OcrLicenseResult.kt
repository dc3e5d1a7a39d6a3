/*
 * Carries text fields read from a license image, with empty strings as defaults except for the
 * full name, which may be null.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * OCR 识别营业执照后返回的结构化数据。
 */
@JsonClass(generateAdapter = true)
data class OcrLicenseResult(
    @Json(name = "legal_person")
    val legalPerson: String = "",

    @Json(name = "unified_social_code")
    val unifiedSocialCode: String = "",

    @Json(name = "company_name")
    val companyName: String = "",

    @Json(name = "company_fullname")
    val companyFullName: String? = null,
) {
    /**
     * Prefers the full name; a null or blank value such as "  " falls back to companyName.
     */
    fun getRecognizedCompanyName(): String {
        val fullName = companyFullName ?: ""
        return if (fullName.isBlank()) companyName else fullName
    }
}
