/*
 * Holds display values read from snake_case JSON keys: two optional media ids, five text fields
 * that default to empty strings, and two nested objects that stay null when absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing key takes its default, but a JSON null for a non-null String field is rejected by the
 * Moshi adapter.
 */
@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflowDisplay(
    @Json(name = "license_image_media_id") val licenseImageMediaId: Long? = null,
    @Json(name = "employment_cert_image_media_id") val employmentCertImageMediaId: Long? = null,
    @Json(name = "license_image") val licenseImage: String = "",
    @Json(name = "license_image_url") val licenseImageUrl: String = "",
    @Json(name = "employment_proof_url") val employmentProofUrl: String = "",
    @Json(name = "legal_person") val legalPerson: String = "",
    @Json(name = "credit_code") val creditCode: String = "",
    @Json(name = "person_verify") val personVerify: RecruiterVerifyWorkflowPersonVerify? = null,
    @Json(name = "assist_invite") val assistInvite: AssistInviteProgress? = null,
)
