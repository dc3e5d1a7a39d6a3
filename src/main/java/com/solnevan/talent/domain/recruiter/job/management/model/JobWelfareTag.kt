/*
 * Moshi data model for a welfare tag: an optional id and name, both defaulting to null.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobWelfareTag(
    @Json(name = "tag_id")
    val tagId: Int? = null,
    @Json(name = "tag_name")
    val tagName: String? = null
)
