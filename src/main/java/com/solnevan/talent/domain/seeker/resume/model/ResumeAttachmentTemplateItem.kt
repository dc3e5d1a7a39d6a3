package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 简历模板项 */
@JsonClass(generateAdapter = true)
data class ResumeAttachmentTemplateItem(
  @Json(name = "id") val id: Int = 0,
  @Json(name = "template_name") val templateName: String = "",
  @Json(name = "template_code") val templateCode: String = "",
  @Json(name = "cover_url") val coverUrl: String = "",
  @Json(name = "cover_big_url") val coverBigUrl: String = "",
  @Json(name = "cover_middle_url") val coverMiddleUrl: String = "",
  @Json(name = "cover_small_url") val coverSmallUrl: String = "",
  @Json(name = "template_url") val templateUrl: String = "",
  @Json(name = "sort_order") val sortOrder: Int = 0,
)
