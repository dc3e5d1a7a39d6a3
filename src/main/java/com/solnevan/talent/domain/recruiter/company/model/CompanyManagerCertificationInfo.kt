/*
 * Holds a company manager's certification record parsed from JSON by a generated Moshi adapter;
 * absent keys fall back to empty strings, zeros or null media ids. The computed properties pick
 * which license and certificate reference to show and whether one exists.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyManagerCertificationInfo(
    @Json(name = "license_image_media_id")
    val licenseImageMediaId: Long? = null,
    @Json(name = "auth_certificate_media_id")
    val authCertificateMediaId: Long? = null,
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "company_id")
    val companyId: Int = 0,
    @Json(name = "licenses")
    val licenses: String = "",
    @Json(name = "licenses_url")
    val licensesUrl: String = "",
    @Json(name = "license_image")
    val licenseImage: String = "",
    @Json(name = "license_image_url")
    val licenseImageUrl: String = "",
    @Json(name = "auth_certificate")
    val authCertificate: String = "",
    @Json(name = "auth_certificate_url")
    val authCertificateUrl: String = "",
    @Json(name = "audit_status")
    val auditStatus: Int = 0,
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "status_cn")
    val statusCn: String = "",
    @Json(name = "audit_reason")
    val auditReason: String = "",
    @Json(name = "notice")
    val notice: String = "",
    @Json(name = "highlight")
    val highlight: String = "",
    @Json(name = "color")
    val color: String = ""
) {
    /**
     * Takes the first non-blank value of licenseImageUrl, licensesUrl, licenseImage, licenses;
     * whitespace-only counts as blank, so a blank licenseImageUrl with licensesUrl "a" yields "a".
     */
    val displayLicense: String
        get() = licenseImageUrl.ifBlank { licensesUrl }.ifBlank { licenseImage }
            .ifBlank { licenses }

    /**
     * Prefers the certificate URL, else the raw certificate value.
     */
    val displayCertificate: String
        get() = authCertificateUrl.ifBlank { authCertificate }

    /**
     * False only when all four license sources are blank.
     */
    val hasLicense: Boolean get() = displayLicense.isNotBlank()
    val hasCertificate: Boolean get() = displayCertificate.isNotBlank()
}
