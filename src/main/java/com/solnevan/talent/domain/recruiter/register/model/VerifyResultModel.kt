/*
 * Holds a verification result: integer type and status, optional reason and reason category, a
 * next_step string, and optional nested page info and summary. Every property has a default, and
 * Moshi codegen generates its JSON adapter.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyResultModel(
    @Json(name = "verify_type") val verifyType: Int = 0,
    @Json(name = "audit_status") val auditStatus: Int = 0,
    @Json(name = "audit_reason") val auditReason: String? = null,
    @Json(name = "audit_reason_category") val auditReasonCategory: String? = null,
    @Json(name = "next_step") val nextStep: String = "",
    @Json(name = "page_info") val pageInfo: VerifyResultPageInfo? = null,
    @Json(name = "summary") val summary: VerifySummary? = null
)
