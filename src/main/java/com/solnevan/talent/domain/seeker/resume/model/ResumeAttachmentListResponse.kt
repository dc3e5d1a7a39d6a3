package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 附件简历列表响应
 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentListResponse(
    @Json(name = "list") val list: List<ResumeAttachmentItem>? = null
)
