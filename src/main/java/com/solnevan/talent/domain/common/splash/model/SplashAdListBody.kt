/*
 * Wraps the splash ad list, and an absent list reads as empty.
 */
package com.solnevan.talent.domain.common.splash.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashAdListBody(
    @Json(name = "list") val list: List<SplashAdItem> = emptyList(),
)
