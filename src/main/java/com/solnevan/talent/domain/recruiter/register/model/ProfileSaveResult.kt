/*
 * Model for a single next_step key, defaulting to an empty string so decoding succeeds when the
 * key is absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileSaveResult(
    @Json(name = "next_step") val nextStep: String = ""
)
