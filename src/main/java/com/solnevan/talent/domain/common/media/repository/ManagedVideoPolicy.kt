/*
 * Carries the video limits for one scene. Each @Json name maps a snake_case key onto a property,
 * and all eight fields are non-null, so the matching adapter requires every key to be present.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedVideoPolicy(
    val scene: String,
    @Json(name = "max_edge") val maxEdge: Int,
    @Json(name = "max_fps") val maxFps: Int,
    @Json(name = "video_bitrate_kbps") val videoBitrateKbps: Int,
    @Json(name = "audio_bitrate_kbps") val audioBitrateKbps: Int,
    @Json(name = "max_output_bytes") val maxOutputBytes: Long,
    @Json(name = "minimum_saving_percent") val minimumSavingPercent: Int,
    @Json(name = "allow_original_on_failure") val allowOriginalOnFailure: Boolean,
)
