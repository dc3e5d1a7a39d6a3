package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 简历附件解析状态更新响应。 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentAnalysisDecisionResponse(
    @Json(name = "analysis_id") val analysisId: Int = 0,
    @Json(name = "review_status") val reviewStatus: Int = 0,
    @Json(name = "lock_version") val lockVersion: Int = 0
)
