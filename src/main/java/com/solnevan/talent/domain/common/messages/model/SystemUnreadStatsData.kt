package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * mes/unread-stats：未读系统通知总数。
 */
@JsonClass(generateAdapter = true)
data class SystemUnreadStatsData(
    @Json(name = "total") val total: Int = 0
)
