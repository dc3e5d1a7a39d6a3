/*
 * Holds one system notification as decoded from JSON; every property has a default, so absent keys
 * still yield an instance.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemNotificationItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "category") val category: String = "",
    @Json(name = "event_type") val eventType: String = "",
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "action") val action: SemanticAction? = null,
    @Json(name = "is_read") val isRead: Int = 0,
    @Json(name = "created_at") val createdAt: Long = 0,
) {
    /**
     * Recomputed from category on every read and not part of the JSON; unrecognised categories map
     * to UNKNOWN.
     */
    val semanticCategory: SystemNotificationCategory
        get() = SystemNotificationCategory.fromWireValue(category)
}
