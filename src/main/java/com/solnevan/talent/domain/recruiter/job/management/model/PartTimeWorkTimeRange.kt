package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Part-time work time range
 */
@JsonClass(generateAdapter = true)
data class PartTimeWorkTimeRange(
    @Json(name = "start_time")
    val startTime: String? = null,
    
    @Json(name = "end_time")
    val endTime: String? = null
)
