/*
 * Holds one media entry of a resume, mapping each JSON key through @Json to a nullable property
 * that defaults to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use ResumeMediaItemJsonAdapter instead of reflecting over
 * this class.
 */
@JsonClass(generateAdapter = true)
data class ResumeMediaItem(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "resume_id") val resumeId: Int? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "cover_url") val coverUrl: String? = null,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @Json(name = "preview_url") val previewUrl: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "create_time") val createTime: String? = null
)
