/*
 * Holds the six string fields of a license registry lookup, each defaulting to an empty string
 * when its key is absent from the JSON.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseRegistryCheck(
    @Json(name = "decision") val decision: String = "",
    @Json(name = "reason") val reason: String = "",
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "credit_code") val creditCode: String = "",
    @Json(name = "legal_person") val legalPerson: String = "",
    @Json(name = "reg_status") val regStatus: String = "",
)
