/*
 * Carries the payment-rights values that Moshi reads from and writes to JSON under snake_case
 * keys.
 */
package com.solnevan.talent.domain.common.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so the adapter can still build an instance when any key is absent.
 */
@JsonClass(generateAdapter = true)
data class RecruiterRightsResolution(
    @Json(name = "scene") val scene: String = "",
    @Json(name = "rights_code") val rightsCode: String = "",
    @Json(name = "purchase_target") val purchaseTarget: String = "",
    @Json(name = "plan_mode") val planMode: String = "",
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "resume_id") val resumeId: Int = 0
)
