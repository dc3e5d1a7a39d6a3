/*
 * Models the action state returned for a resume detail, bound to JSON keys through @Json. Moshi
 * builds the adapter for it. Absent keys leave properties null, except status and conversationId,
 * which have non-null defaults. Its keys overlap ResumeContactResult's, but it adds enabled and
 * has no contact_status, conversation or rights_resolution.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because every parameter has a default, a payload missing any key still builds an object.
 */
@JsonClass(generateAdapter = true)
data class ResumeDetailAction(
  @Json(name = "status") val status: String = "",
  @Json(name = "action") val action: String? = null,
  @Json(name = "message") val message: String? = null,
  @Json(name = "button_title") val buttonTitle: String? = null,
  @Json(name = "route") val route: String? = null,
  @Json(name = "enabled") val enabled: Boolean? = null,
  @Json(name = "authorized") val authorized: Boolean? = null,
  @Json(name = "is_free") val isFree: Boolean? = null,
  @Json(name = "consume_quantity") val consumeQuantity: Int? = null,
  @Json(name = "remaining_total") val remainingTotal: Int? = null,
  @Json(name = "remaining_daily") val remainingDaily: Int? = null,
  @Json(name = "title") val title: String? = null,
  @Json(name = "left_button_title") val leftButtonTitle: String? = null,
  @Json(name = "mobile") val mobile: String? = null,
  @Json(name = "call_tip") val callTip: String? = null,
  @Json(name = "conversation_id") val conversationId: Int = 0,
)
