/*
 * Holds the favorited flag Moshi reads from is_favorited, false when that key is absent.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteResult(
    @Json(name = "is_favorited") val isFavorited: Boolean = false
)
