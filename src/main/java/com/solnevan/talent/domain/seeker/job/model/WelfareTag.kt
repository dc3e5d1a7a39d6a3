/*
 * Maps a JSON object with tag_id and tag_name to a tag, defaulting absent keys.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelfareTag(
    @Json(name = "tag_id") val tagId: Int? = null,
    @Json(name = "tag_name") val tagName: String = "",
)
