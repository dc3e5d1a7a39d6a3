/*
 * Holds the optional arguments of an action, decoded from JSON by Moshi. Every field defaults to
 * null, so a payload may carry any subset of keys and the missing ones stay null. The @Json names
 * map snake_case keys to camelCase properties; url, title and path use their own names as keys.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time. Values in query are typed Any?, so nested JSON
 * comes back as generic maps, lists, strings, doubles or booleans.
 */
@JsonClass(generateAdapter = true)
data class SemanticActionParams(
    @Json(name = "job_id") val jobId: Int? = null,
    @Json(name = "resume_id") val resumeId: Int? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "interview_id") val interviewId: Int? = null,
    @Json(name = "offer_id") val offerId: Int? = null,
    @Json(name = "conversation_id") val conversationId: Int? = null,
    @Json(name = "target_user_id") val targetUserId: Int? = null,
    @Json(name = "visibility") val visibility: String? = null,
    @Json(name = "section") val section: String? = null,
    val url: String? = null,
    val title: String? = null,
    @Json(name = "navigation_background_color") val navigationBackgroundColor: String? = null,
    @Json(name = "navigation_content_color") val navigationContentColor: String? = null,
    @Json(name = "app_id") val appId: String? = null,
    @Json(name = "user_name") val userName: String? = null,
    val path: String? = null,
    val query: Map<String, Any?>? = null,
    @Json(name = "media_type") val mediaType: String? = null,
    @Json(name = "contact_type") val contactType: String? = null
)
