package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 简历附件的解析结果。
 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentParseResponse(
    @Json(name = "analysis_id") val analysisId: Int = 0,
    @Json(name = "schema_version") val schemaVersion: Int = 1,
    @Json(name = "parse_status") val parseStatus: Int = 0,
    @Json(name = "review_status") val reviewStatus: Int = 0,
    @Json(name = "lock_version") val lockVersion: Int = 0,
    @Json(name = "list") val list: List<ResumeAttachmentParsedWork>? = null,
)
