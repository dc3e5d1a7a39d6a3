/*
 * Holds one device's push and connection status as a JSON object whose keys are the snake_case
 * names in the @Json annotations, and PushDeviceStatusRequestJsonAdapter reads and writes it.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only platform has a default ("android") and only lastConnectedAt may be null, so an absent
 * platform key still decodes while every other non-null field must appear.
 */
@JsonClass(generateAdapter = true)
data class PushDeviceStatusRequest(
    @Json(name = "install_id")
    val installId: String,
    @Json(name = "platform")
    val platform: String = "android",
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "entity_type")
    val entityType: String,
    @Json(name = "entity_id")
    val entityId: Int,
    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "os_version")
    val osVersion: String,
    @Json(name = "manufacturer")
    val manufacturer: String,
    @Json(name = "provider")
    val provider: String,
    @Json(name = "permission_status")
    val permissionStatus: String,
    @Json(name = "channel_status")
    val channelStatus: String,
    @Json(name = "provider_token_status")
    val providerTokenStatus: String,
    @Json(name = "im_connection_status")
    val imConnectionStatus: String,
    @Json(name = "last_connected_at")
    val lastConnectedAt: Long?,
)
