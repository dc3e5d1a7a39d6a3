/*
 * Wraps the list of preference groups read from the JSON key "list", empty when absent.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobPreferenceList(
    @Json(name = "list")
    val list: List<JobPreferenceGroup> = emptyList()
)
