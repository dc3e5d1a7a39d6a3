/*
 * Models the promotion data Moshi parses: daily refreshes used, limit and remaining, plus the top
 * flag and its expiry value.
 */
package com.solnevan.talent.domain.seeker.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys take these defaults, so missing data reads as zero used and zero left out of a limit
 * of one, and not top.
 */
@JsonClass(generateAdapter = true)
data class SeekerPromotion(
    @Json(name = "daily_refresh_used") val dailyRefreshUsed: Int = 0,
    @Json(name = "daily_refresh_limit") val dailyRefreshLimit: Int = 1,
    @Json(name = "daily_refresh_left") val dailyRefreshLeft: Int = 0,
    @Json(name = "is_top") val isTop: Boolean = false,
    @Json(name = "top_expired_at") val topExpiredAt: Long = 0L,
)
