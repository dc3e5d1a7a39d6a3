/*
 * Holds a matrix version and two rule ids, all required, mapped to snake_case JSON keys by a
 * generated Moshi adapter.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterVerifyDecisionMatrix(
    @Json(name = "matrix_version") val matrixVersion: Int,
    @Json(name = "entry_rule_id") val entryRuleId: String,
    @Json(name = "required_rule_id") val requiredRuleId: String,
)
