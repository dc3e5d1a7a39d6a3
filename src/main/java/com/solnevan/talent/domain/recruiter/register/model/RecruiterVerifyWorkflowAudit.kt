/*
 * Holds a workflow's audit result for Moshi; every key is optional, and an absent key takes the
 * default declared here.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflowAudit(
    @Json(name = "status") val status: Int? = null,
    @Json(name = "reason") val reason: String = "",
    @Json(name = "reviewed_at") val reviewedAt: Int = 0,
    @Json(name = "is_expired") val isExpired: Boolean = false,
)
