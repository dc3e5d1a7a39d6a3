/*
 * Holds a single non-null "path" string, which falls back to its declared default when the key is
 * absent.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeAttachmentWechatMiniPathResponse(
  @Json(name = "path") val path: String = "",
)
