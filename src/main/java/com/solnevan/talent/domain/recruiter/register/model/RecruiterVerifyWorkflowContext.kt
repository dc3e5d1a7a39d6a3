/*
 * Holds three integer and two text values read from snake_case JSON keys; each falls back to zero
 * or an empty string when its key is absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflowContext(
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "verify_type") val verifyType: Int = 0,
    @Json(name = "draft_id") val draftId: Int = 0,
    @Json(name = "revision") val revision: String = "",
)
