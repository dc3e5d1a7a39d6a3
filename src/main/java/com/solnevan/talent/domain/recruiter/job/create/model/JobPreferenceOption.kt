/*
 * Holds one selectable preference option as strings; every field has a default, an empty string
 * for the text fields and "0" for the selection flag.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobPreferenceOption(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "option_name")
    val optionName: String = "",
    @Json(name = "option_value")
    val optionValue: String = "",
    @Json(name = "is_selected")
    val isSelect: String = "0"
)
