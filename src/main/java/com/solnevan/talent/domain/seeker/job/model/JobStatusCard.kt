/*
 * Content for a job status card. All five fields are optional strings that default to null, so any
 * subset of keys parses.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobStatusCard(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "content")
    val content: String? = null,
    @Json(name = "warning")
    val warning: String? = null,
    @Json(name = "tone")
    val tone: String? = null,
    @Json(name = "icon")
    val icon: String? = null,
)
