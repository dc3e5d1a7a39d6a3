/*
 * Holds a person's real name and ID number; each defaults to an empty string when its JSON key is
 * absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflowPersonVerify(
    @Json(name = "real_name") val realName: String = "",
    @Json(name = "id_number") val idNumber: String = ""
)
