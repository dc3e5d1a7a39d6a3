/*
 * Moshi model whose fields each fall back when their key is missing: jobType to 1, other numbers
 * to 0, the name to "".
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeIntentionTabItem(
    @Json(name = "intention_id") val intentionId: Int = 0,
    @Json(name = "job_category_id") val jobCategoryId: Int = 0,
    @Json(name = "job_category_name") val jobCategoryName: String = "",
    @Json(name = "job_type") val jobType: Int = 1,
    @Json(name = "is_default") val isDefault: Int = 0,
)
