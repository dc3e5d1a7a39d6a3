/*
 * Holds step-specific data nested in RecruiterRegisterState, identified by a required kind string,
 * with every other field optional.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Omitted optional keys fall back to their null defaults when Moshi's generated adapter reads this
 * class.
 */
@JsonClass(generateAdapter = true)
data class RecruiterRegisterStepPayload(
    @Json(name = "kind")
    val kind: String,
    @Json(name = "job_title_options")
    val jobTitleOptions: List<String>? = null,
    @Json(name = "last_verify_type")
    val lastVerifyType: Int? = null,
    @Json(name = "verify_type")
    val verifyType: Int? = null,
    @Json(name = "company")
    val company: RegisterCompanyInfo? = null,
)
