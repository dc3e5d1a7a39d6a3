/*
 * Describes one recruiter verification workflow that Moshi decodes from JSON. The @Json
 * annotations map snake_case keys to properties, and nested objects hold the context, materials,
 * display, flags, decision matrix and audit.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Six properties have no default, so a generated adapter needs each of their keys in the JSON.
 * When any other key is absent, that property takes the value declared here.
 */
@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflow(
    @Json(name = "schema_version") val schemaVersion: Int,
    @Json(name = "context") val context: RecruiterVerifyWorkflowContext = RecruiterVerifyWorkflowContext(),
    @Json(name = "lifecycle") val lifecycle: String = "NONE",
    @Json(name = "account_person_gate") val accountPersonGate: String,
    @Json(name = "materials") val materials: RecruiterVerifyWorkflowMaterials,
    @Json(name = "display") val display: RecruiterVerifyWorkflowDisplay = RecruiterVerifyWorkflowDisplay(),
    @Json(name = "verify_options") val verifyOptions: List<VerifyOption>? = null,
    @Json(name = "flags") val flags: RecruiterVerifyWorkflowFlags = RecruiterVerifyWorkflowFlags(),
    @Json(name = "entry_action") val entryAction: String,
    @Json(name = "required_action") val requiredAction: String,
    @Json(name = "allowed_actions") val allowedActions: List<String> = emptyList(),
    @Json(name = "resume_policy") val resumePolicy: String = "OPTIONS_ONLY",
    @Json(name = "decision_matrix") val decisionMatrix: RecruiterVerifyDecisionMatrix,
    @Json(name = "audit") val audit: RecruiterVerifyWorkflowAudit = RecruiterVerifyWorkflowAudit(),
)
