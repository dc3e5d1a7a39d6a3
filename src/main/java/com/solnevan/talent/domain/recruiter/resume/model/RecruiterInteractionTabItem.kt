/*
 * A tab entry with a key, a title and a count; each property has a default, so JSON may omit any
 * of them.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterInteractionTabItem(
    @Json(name = "type_key")
    val typeKey: String = "",
    @Json(name = "title")
    val title: String = "",
    @Json(name = "count")
    val count: Int = 0,
)
