/*
 * Describes one crash report as a flat JSON object, with each property written under its
 * snake_case key from the Json annotations. Device, app, user, entity and crash details must all
 * be given by the caller, while platform, SDK name, SDK version and report format have fixed
 * defaults that are still written out when the object is encoded.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's codegen builds the adapter for this class at compile time. When decoding, a missing key
 * falls back to its default, and a missing key without a default fails.
 */
@JsonClass(generateAdapter = true)
data class ClientCrashReportRequest(
    @Json(name = "platform") val platform: String = "android",
    @Json(name = "sdk_name") val sdkName: String = "xCrash",
    @Json(name = "sdk_version") val sdkVersion: String = "3.0.0",
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "build_number") val buildNumber: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "device_brand") val deviceBrand: String,
    @Json(name = "device_model") val deviceModel: String,
    @Json(name = "install_id") val installId: String,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "entity_type") val entityType: String,
    @Json(name = "entity_id") val entityId: Int,
    @Json(name = "crash_id") val crashId: String,
    @Json(name = "crash_type") val crashType: String,
    @Json(name = "exception_name") val exceptionName: String,
    @Json(name = "exception_reason") val exceptionReason: String,
    @Json(name = "signal_name") val signalName: String,
    @Json(name = "thread_name") val threadName: String,
    @Json(name = "app_state") val appState: String,
    @Json(name = "process_id") val processId: Int,
    @Json(name = "report_format") val reportFormat: String = "xcrash_tombstone",
    @Json(name = "summary") val summary: String,
    @Json(name = "fingerprint") val fingerprint: String,
    @Json(name = "report_content") val reportContent: String,
    @Json(name = "occurred_at") val occurredAt: Long,
)
