/*
 * Holds a recruiter's verification status as returned in JSON, including audit result and reason,
 * uploaded license and proof links, face check flag and a nested assist invite. Every property has
 * a default, so any missing key falls back to zero or null.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyProgress(
  @Json(name = "verify_type") val verifyType: Int = 0,
  @Json(name = "audit_status") val auditStatus: Int = 0,
  @Json(name = "audit_reason") val auditReason: String? = null,
  @Json(name = "employment_downloaded") val employmentDownloaded: Int = 0,
  @Json(name = "license_image") val licenseImage: String? = null,
  @Json(name = "license_image_url") val licenseImageUrl: String? = null,
  @Json(name = "legal_person") val legalPerson: String? = null,
  @Json(name = "id_number") val idNumber: String? = null,
  @Json(name = "credit_code") val creditCode: String? = null,
  @Json(name = "employment_proof_url") val employmentProofUrl: String? = null,
  @Json(name = "certify_id") val certifyId: String? = null,
  @Json(name = "face_verified") val faceVerified: Int = 0,
  @Json(name = "assist_invite") val assistInvite: AssistInviteProgress? = null,
)
