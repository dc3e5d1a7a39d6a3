/*
 * Moshi-mapped result of an auto-refresh toggle; missing JSON fields default to zero.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository

import com.squareup.moshi.Json

data class AutoRefreshToggleResult(
    @Json(name = "auto_refresh") val autoRefresh: Int = 0,
    @Json(name = "remaining") val remaining: Int = 0,
)
