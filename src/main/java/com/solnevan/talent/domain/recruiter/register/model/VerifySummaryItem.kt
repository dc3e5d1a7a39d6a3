/*
 * One label/value pair of a verification summary; both strings default to empty and never hold
 * null.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifySummaryItem(
    @Json(name = "label")
    val label: String = "",

    @Json(name = "value")
    val value: String = ""
)
