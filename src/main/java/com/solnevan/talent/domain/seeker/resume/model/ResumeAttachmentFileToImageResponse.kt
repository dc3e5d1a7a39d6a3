package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 简历附件文件转预览图响应。 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentFileToImageResponse(
    @Json(name = "preview_media_id") val previewMediaId: Long = 0,
    @Json(name = "preview_pic_url") val previewPicUrl: String = ""
)
