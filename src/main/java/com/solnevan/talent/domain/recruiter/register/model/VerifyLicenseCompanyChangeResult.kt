/*
 * Moshi's generated adapter reads company_id and workflow into this result, and company_id falls
 * back to 0 when absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyLicenseCompanyChangeResult(
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "workflow") val workflow: RecruiterVerifyWorkflow
)
