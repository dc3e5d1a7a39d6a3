/*
 * Offer entry shown in messages, parsed from JSON whose snake_case keys map to camelCase
 * properties. Every field has a default, so missing keys yield 0, empty strings or null. isAccept
 * stays an Int, and highlight holds a nested OfferHighlight.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferInfo(
    @Json(name = "offer_id") val offerId: Int = 0,
    @Json(name = "interview_id") val interviewId: Int = 0,
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "content") val content: String = "",
    @Json(name = "offer_date") val offerDate: String = "",
    @Json(name = "highlight") val highlight: OfferHighlight? = null,
    @Json(name = "status_icon") val statusIcon: String? = null,
    @Json(name = "button_info") val buttonInfo: List<String>? = null,
    @Json(name = "is_accept") val isAccept: Int = 0,
    @Json(name = "inviter") val inviter: String? = null
)
