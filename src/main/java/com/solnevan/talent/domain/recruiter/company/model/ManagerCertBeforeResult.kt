/*
 * Holds the can_apply integer from the certification pre-check, defaulting to 0.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerCertBeforeResult(
    @Json(name = "can_apply") val canApply: Int = 0,
)
