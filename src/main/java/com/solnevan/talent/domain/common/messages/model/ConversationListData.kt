/*
 * Holds one page of a conversation list read from JSON: the items, total count, page number and
 * size, a more-pages flag, a display-day value defaulting to 20, and optional tips.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationListData(
    @Json(name = "list") val list: List<ConversationItem>,
    @Json(name = "total") val total: Int,
    @Json(name = "page") val page: Int,
    @Json(name = "page_size") val pageSize: Int,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "chat_display_day") val chatDisplayDay: Int = 20,
    @Json(name = "tips") val tips: String? = null
)
