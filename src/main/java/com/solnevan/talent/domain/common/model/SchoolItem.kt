package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Describes one school; a missing school_id becomes 0, a missing school_name an empty string, and
 * logo stays null.
 */
@JsonClass(generateAdapter = true)
data class SchoolItem(
    @Json(name = "school_id")
    val schoolId: Int = 0,
    @Json(name = "school_name")
    val schoolName: String = "",
    @Json(name = "logo")
    val logo: String? = null
)
