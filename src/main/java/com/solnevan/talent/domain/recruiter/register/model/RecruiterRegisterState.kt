/*
 * Holds one recruiter registration state read from JSON with Moshi, mapping each snake_case key to
 * a camelCase property. It is an immutable value with no logic of its own. The nested decision,
 * company, flags and step payload objects are decoded by the Moshi adapters for those types.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the Kotlin default when a key is missing, so an absent verify_pending
 * reads as false and an absent popup_notice_interval_days reads as 3. Keys with no default, such
 * as next_step or register_decision, must be present and non-null, or decoding throws.
 */
@JsonClass(generateAdapter = true)
data class RecruiterRegisterState(
    @param:Json(name = "schema_version") val schemaVersion: Int = 0,
    @param:Json(name = "next_step") val nextStep: String,
    @param:Json(name = "role_type") val roleType: String,
    @param:Json(name = "step") val step: String,
    @param:Json(name = "step_code") val stepCode: String,
    @param:Json(name = "route") val route: String,
    @param:Json(name = "page_title") val pageTitle: String? = null,
    @param:Json(name = "main_page") val mainPage: Int,
    @param:Json(name = "sub_page") val subPage: Int,
    @param:Json(name = "is_complete") val isComplete: Int,
    @param:Json(name = "verification_lifecycle") val verificationLifecycle: String,
    @param:Json(name = "verification_expired") val verificationExpired: Boolean,
    @param:Json(name = "register_decision") val registerDecision: RecruiterRegisterDecision,
    @param:Json(name = "verify_pending") val verifyPending: Boolean = false,
    @param:Json(name = "current_company") val currentCompany: RegisterCompanyInfo? = null,
    @param:Json(name = "flags") val flags: RegisterFlags? = null,
    @param:Json(name = "delay_remaining_days") val delayRemainingDays: Int = 0,
    @param:Json(name = "popup_notict_message") val popupNotictMessage: String? = null,
    @param:Json(name = "popup_notice_interval_days") val popupNoticeIntervalDays: Int = 3,
    @param:Json(name = "popup_notice_urgent_days") val popupNoticeUrgentDays: Int = 3,
    @param:Json(name = "step_payload") val stepPayload: RecruiterRegisterStepPayload? = null,
)
