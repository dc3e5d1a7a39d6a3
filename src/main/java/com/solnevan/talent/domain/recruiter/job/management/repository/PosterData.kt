/*
 * Moshi-mapped poster response. imageUrl is required, and both paging counts default to 1 when
 * absent.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository

import com.squareup.moshi.Json

data class PosterData(
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "total_count") val totalCount: Int = 1,
    @Json(name = "current_page") val currentPage: Int = 1,
)
