/*
 * Holds four workflow settings read from JSON by the Moshi adapter; any key missing from the input
 * keeps the default declared here, such as 24 for person_face_valid_hours.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruiterVerifyWorkflowFlags(
  /** 是否展示多主体企业入驻。 */
  @Json(name = "show_multi_company")
  val showMultiCompany: Boolean = true,
  /** 人脸核身必填原因提示文案。 */
  @Json(name = "person_verify_need_reason")
  val personVerifyNeedReason: String = "required",
  /** 人脸核身流程说明文案。 */
  @Json(name = "person_verify_prompt")
  val personVerifyPrompt: String = "",
  /** 人脸核身有效时长（小时）。 */
  @Json(name = "person_face_valid_hours")
  val personFaceValidHours: Int = 24,
)
