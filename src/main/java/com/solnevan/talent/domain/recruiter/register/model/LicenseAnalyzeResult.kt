/*
 * Moshi-mapped data class for four JSON keys, two integers and two strings, defaulting to zero or
 * empty when absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseAnalyzeResult(
    @Json(name = "is_complete_verify")
    val isCompleteVerify: Int = 0,
    @Json(name = "tips")
    val tips: String = "",
    @Json(name = "next_step")
    val nextStep: String = "",
    @Json(name = "legal_face_valid")
    val legalFaceValid: Int = 0
)
