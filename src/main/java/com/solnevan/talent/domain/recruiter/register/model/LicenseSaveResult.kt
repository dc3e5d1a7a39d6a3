/*
 * Holds the result of saving a license: a saved flag, an optional workflow and registry check, and
 * a mismatch name that defaults to empty.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseSaveResult(
    @Json(name = "saved") val saved: Boolean = false,
    @Json(name = "workflow") val workflow: RecruiterVerifyWorkflow? = null,
    @Json(name = "registry_check") val registryCheck: LicenseRegistryCheck? = null,
    @Json(name = "company_mismatch_name") val companyMismatchName: String = "",
)
