package com.solnevan.talent.core.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送点击 / 展示上报。
 *
 * @JsonClass(generateAdapter = true) 对应生成的 PushEventRequestJsonAdapter,
 * 字段名通过 @Json 显式映射。
 */
@JsonClass(generateAdapter = true)
data class PushEventRequest(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "notification_id") val notificationId: String,
    @Json(name = "action") val action: String,
    @Json(name = "entity_type") val entityType: String,
    @Json(name = "entity_id") val entityId: Int,
    @Json(name = "displayed_at") val displayedAt: Long?,
    @Json(name = "opened_at") val openedAt: Long?,
    @Json(name = "install_id") val installId: String,
)
