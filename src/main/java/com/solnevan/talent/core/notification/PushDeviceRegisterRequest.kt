/*
 * Carries the fields of a push device registration request: install id, vendor, push token, an
 * entity type and id, and device, app and OS details, each bound to a snake_case JSON key.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time; platform defaults to "android" unless the caller
 * passes another value, and it is serialized like every other field.
 */
@JsonClass(generateAdapter = true)
data class PushDeviceRegisterRequest(
    @Json(name = "install_id")
    val installId: String,
    @Json(name = "platform")
    val platform: String = "android",
    @Json(name = "vendor")
    val vendor: String,
    @Json(name = "push_token")
    val pushToken: String,
    @Json(name = "entity_type")
    val entityType: String,
    @Json(name = "entity_id")
    val entityId: Int,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "os_version")
    val osVersion: String,
    @Json(name = "brand")
    val brand: String,
    @Json(name = "model")
    val model: String,
)
