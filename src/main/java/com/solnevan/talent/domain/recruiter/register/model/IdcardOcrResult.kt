/*
 * Moshi-mapped data class pairing JSON keys real_name and id_number with string properties
 * defaulting to empty.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdcardOcrResult(
    @Json(name = "real_name")
    val realName: String = "",
    @Json(name = "id_number")
    val idNumber: String = ""
)
