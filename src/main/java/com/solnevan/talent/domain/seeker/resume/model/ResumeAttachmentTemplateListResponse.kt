/*
 * Holds the decoded "list" of attachment templates, which is null when the key is missing or null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeAttachmentTemplateListResponse(
  @Json(name = "list") val list: List<ResumeAttachmentTemplateItem>? = null,
)
