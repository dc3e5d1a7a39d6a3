package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 认证提交结果。
 */
@JsonClass(generateAdapter = true)
data class VerifySubmitResult(
    @Json(name = "cert_id") val certId: Int = 0,
    @Json(name = "verify_type") val verifyType: Int = 0,
    @Json(name = "next_step") val nextStep: String = "",
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "workflow") val workflow: RecruiterVerifyWorkflow? = null,
)
