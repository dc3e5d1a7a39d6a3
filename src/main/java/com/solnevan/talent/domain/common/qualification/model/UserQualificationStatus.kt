/*
 * Models a user's qualification audit state as read from or written to JSON, with each property
 * mapped to a snake_case key. Every property has a default, so absent keys still produce an
 * instance; auditStatus defaults to -1, scene to SKILL, and the list to empty.
 */
package com.solnevan.talent.domain.common.qualification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserQualificationStatus(
    @Json(name = "cert_image_media_id") val certImageMediaId: Long? = null,
    @Json(name = "scene") val scene: String = UserQualificationScenes.SKILL,
    @Json(name = "qualification_id") val qualificationId: Int = 0,
    @Json(name = "audit_status") val auditStatus: Int = -1,
    @Json(name = "audit_status_text") val auditStatusText: String = "",
    @Json(name = "audit_reason") val auditReason: String = "",
    @Json(name = "cert_image") val certImage: String = "",
    @Json(name = "support_files") val supportFiles: List<UserQualificationSupportFile> = emptyList(),
    @Json(name = "can_submit") val canSubmit: Boolean = false,
    @Json(name = "real_name_ready") val realNameReady: Boolean = false,
)
