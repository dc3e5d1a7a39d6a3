/*
 * Moshi model mapping eight snake_case JSON keys to properties. Every property has a default, so
 * any key may be missing. The flag and status values stay raw Ints, and the three text values stay
 * nullable.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonVerifyInfo(
    @Json(name = "cert_id") val certId: Int = 0,
    @Json(name = "real_name") val realName: String? = null,
    @Json(name = "id_number") val idNumber: String? = null,
    @Json(name = "id_verified") val idVerified: Int = 0,
    @Json(name = "face_verified") val faceVerified: Int = 0,
    @Json(name = "audit_status") val auditStatus: Int = 0,
    @Json(name = "is_audit") val isAudit: Int = 0,
    @Json(name = "audit_reason") val auditReason: String? = null
)
