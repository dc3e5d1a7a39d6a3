/*
 * Per-scene image limits decoded by Moshi, with @Json names mapping snake_case keys onto the
 * properties.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter applies Kotlin defaults, so a missing animated_max_bytes becomes 20L *
 * 1024 * 1024 = 20,971,520 bytes.
 */
@JsonClass(generateAdapter = true)
data class ManagedImagePolicy(
    val scene: String,
    @Json(name = "max_edge")
    val maxEdge: Int,
    @Json(name = "max_bytes")
    val maxBytes: Long,
    @Json(name = "jpeg_quality")
    val jpegQuality: Int,
    @Json(name = "preserve_original")
    val preserveOriginal: Boolean,
    @Json(name = "animated_max_bytes")
    val animatedMaxBytes: Long = 20L * 1024 * 1024
)
