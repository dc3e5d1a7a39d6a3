package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * mes/system-message 的分页数据；unread_count 是未读系统通知总数。
 */
@JsonClass(generateAdapter = true)
data class SystemNotificationListData(
    @Json(name = "list") val list: List<SystemNotificationItem> = emptyList(),
    @Json(name = "total") val total: Int = 0,
    @Json(name = "unread_count") val unreadCount: Int = 0,
    @Json(name = "has_more") val hasMore: Boolean = false
)
