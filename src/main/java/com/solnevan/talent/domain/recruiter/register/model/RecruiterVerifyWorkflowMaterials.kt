/*
 * Holds the requirement setting for each verification material, mapped to snake_case JSON keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds the adapter; the two legal-representative fields have no defaults, so JSON must
 * supply them.
 */
@JsonClass(generateAdapter = true)
public data class RecruiterVerifyWorkflowMaterials(
  @Json(name = "license")
  public val license: String = "REQUIRED",
  @Json(name = "employment_template")
  public val employmentTemplate: String = "NOT_REQUIRED",
  @Json(name = "employment_proof")
  public val employmentProof: String = "NOT_REQUIRED",
  @Json(name = "legal_representative_four_elements")
  public val legalRepresentativeFourElements: String,
  @Json(name = "legal_representative_face")
  public val legalRepresentativeFace: String,
  @Json(name = "colleague_invite")
  public val colleagueInvite: String = "NOT_REQUIRED",
)
