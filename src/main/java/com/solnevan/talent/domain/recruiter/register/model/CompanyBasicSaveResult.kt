/*
 * Holds one next_step string from JSON, which is empty when the key is absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyBasicSaveResult(
    @Json(name = "next_step") val nextStep: String = "",
)
