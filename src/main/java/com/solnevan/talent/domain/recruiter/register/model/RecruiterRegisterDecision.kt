/*
 * Model with six JSON fields and no defaults, so Moshi's generated adapter needs every key present
 * and non-null. allowed_actions is read as a list of strings.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterRegisterDecision(
    @Json(name = "matrix_version") val matrixVersion: Int,
    @Json(name = "rule_id") val ruleId: String,
    @Json(name = "next_step") val nextStep: String,
    @Json(name = "recovery_step") val recoveryStep: String,
    @Json(name = "allowed_actions") val allowedActions: List<String>,
    @Json(name = "back_behavior") val backBehavior: String,
)
