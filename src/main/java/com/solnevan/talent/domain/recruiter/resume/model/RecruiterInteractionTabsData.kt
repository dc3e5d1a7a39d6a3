/*
 * Holds the recruiter interaction tab items that are read from, and written to, a JSON object's
 * list key.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterInteractionTabsData(
    @Json(name = "list") val list: List<RecruiterInteractionTabItem> = emptyList(),
)
