/*
 * Holds a decoded JSON reply about a contact attempt: status texts, dialog titles and route, quota
 * counts, a mobile number and call tip, plus an optional conversation and rights resolution. Each
 * property reads the snake_case key in its @Json annotation.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter keeps each default when its key is absent, so status stays empty and
 * conversationId stays 0; an explicit null for either non-null property fails decoding.
 */
@JsonClass(generateAdapter = true)
data class ResumeContactResult(
    @Json(name = "status") val status: String = "",
    @Json(name = "contact_status") val contactStatus: String? = null,
    @Json(name = "action") val action: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "button_title") val buttonTitle: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "left_button_title") val leftButtonTitle: String? = null,
    @Json(name = "route") val route: String? = null,
    @Json(name = "authorized") val authorized: Boolean? = null,
    @Json(name = "is_free") val isFree: Boolean? = null,
    @Json(name = "consume_quantity") val consumeQuantity: Int? = null,
    @Json(name = "remaining_total") val remainingTotal: Int? = null,
    @Json(name = "remaining_daily") val remainingDaily: Int? = null,
    @Json(name = "mobile") val mobile: String? = null,
    @Json(name = "call_tip") val callTip: String? = null,
    @Json(name = "conversation_id") val conversationId: Int = 0,
    @Json(name = "conversation") val conversation: ConversationItem? = null,
    @Json(name = "rights_resolution") val rightsResolution: RecruiterRightsResolution? = null
)
