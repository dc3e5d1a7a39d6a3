package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 从简历附件中解析出的工作经历条目。
 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentParsedWork(
    @Json(name = "item_id") val itemId: String = "",
    @Json(name = "decision") val decision: String = "pending",
    @Json(name = "accepted_entity_id") val acceptedEntityId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "job_name") val jobName: String = "",
    @Json(name = "start_year") val startYear: Int = 0,
    @Json(name = "start_month") val startMonth: Int = 0,
    @Json(name = "end_year") val endYear: Int = 0,
    @Json(name = "end_month") val endMonth: Int = 0,
    @Json(name = "is_current") val isCurrent: Int = 0,
    @Json(name = "description") val description: String = "",
)
