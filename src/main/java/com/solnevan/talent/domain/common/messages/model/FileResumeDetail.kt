/*
 * Holds the attachment record nested inside a file-resume request, with JSON keys mapped by
 * annotations. Every field has a default, so the generated adapter can fill in any key the payload
 * omits.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileResumeDetail(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "resume_attachment_id") val resumeAttachmentId: Int = 0,
    @Json(name = "file_name") val fileName: String = "",
    @Json(name = "file_url") val fileUrl: String = "",
    @Json(name = "preview_pic_url") val previewPicUrl: String = "",
    @Json(name = "status") val status: Int = 0,
    @Json(name = "updated_at") val updatedAt: Long = 0,
    @Json(name = "business_state") val businessState: String = "",
    @Json(name = "business_state_version") val businessStateVersion: Long = 0,
    @Json(name = "business_updated_at") val businessUpdatedAt: Long = 0
)
