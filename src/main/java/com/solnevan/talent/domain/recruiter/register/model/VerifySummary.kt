/*
 * Verification summary read from JSON: type text, submission time text and label/value items, each
 * nullable and null by default.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifySummary(
    @Json(name = "verify_type_text")
    val verifyTypeText: String? = null,

    @Json(name = "submitted_at_text")
    val submittedAtText: String? = null,

    @Json(name = "items")
    val items: List<VerifySummaryItem>? = null
)
