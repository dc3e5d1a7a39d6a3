package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** "最近工作"条目。 */
@JsonClass(generateAdapter = true)
data class RecentWork(
    @param:Json(name = "company_name") val companyName: String?,
    @param:Json(name = "job_name") val jobName: String?,
)
