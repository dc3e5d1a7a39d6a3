package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 회원가입 단계 응답 */
@JsonClass(generateAdapter = true)
data class ResumeRegisterStepResponse(
    @Json(name = "role_type")    val roleType: String = "",
    @Json(name = "step")         val step: String? = null,
    @Json(name = "main_page")    val mainPage: Int? = null,
    @Json(name = "sub_page")     val subPage: Int? = null,
    @Json(name = "page_header")  val pageHeader: Int? = null,
    @Json(name = "register_identity") val registerIdentity: Int? = null,
    @Json(name = "is_complete")  val isComplete: Int? = null,
    @Json(name = "has_resume")   val hasResume: Int? = null
)
