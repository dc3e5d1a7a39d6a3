package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 注册页标志位。 */
@JsonClass(generateAdapter = true)
data class RegisterFlags(
    @Json(name = "is_need_company_verify") val isNeedCompanyVerify: Boolean = false,
    @Json(name = "is_need_person_verify") val isNeedPersonVerify: Boolean = false,
    @Json(name = "person_face_valid_hours") val personFaceValidHours: Int = 24,
    @Json(name = "person_verify_need_reason") val personVerifyNeedReason: String = "required",
    @Json(name = "person_verify_prompt") val personVerifyPrompt: String = "",
    @Json(name = "show_multi_company") val showMultiCompany: Boolean = true,
    @Json(name = "is_force_company_verify") val isForceCompanyVerify: Boolean = true,
    @Json(name = "is_popup_notict_verify") val isPopupNotictVerify: Boolean = false,
)
