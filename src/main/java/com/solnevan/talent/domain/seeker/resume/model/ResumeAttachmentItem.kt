package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 附件简历条目
 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "resume_id") val resumeId: Int = 0,
    @Json(name = "file_name") val fileName: String = "",
    @Json(name = "file_url") val fileUrl: String = "",
    @Json(name = "file_media_id") val fileMediaId: Long = 0L,
    @Json(name = "preview_media_id") val previewMediaId: Long = 0L,
    @Json(name = "preview_pic_url") val previewPicUrl: String = "",
    @Json(name = "file_size") val fileSize: Long = 0L,
    @Json(name = "file_type") val fileType: String = "",
    @Json(name = "template_id") val templateId: Int = 0,
    @Json(name = "template_url") val templateUrl: String = "",
    @Json(name = "create_time") val createTime: String = ""
)
