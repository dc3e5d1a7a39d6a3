/*
 * Holds three values read from the device_id, token_hash and enabled keys; each default lets an
 * absent key still yield a value.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushDeviceRegisterResponse(
    @Json(name = "device_id") val deviceId: Int = 0,
    @Json(name = "token_hash") val tokenHash: String = "",
    @Json(name = "enabled") val enabled: Int = 0,
)
