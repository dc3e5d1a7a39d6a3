/*
 * Holds one client error report as an immutable value that Moshi turns into a JSON object, writing
 * each property under the snake_case key given in its Json annotation.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter has Moshi's code generator build the adapter at compile time. platform is the
 * only property with a default value, so every other property must be passed in, and no property
 * accepts null.
 */
@JsonClass(generateAdapter = true)
data class ClientErrorReportRequest(
    @Json(name = "platform") val platform: String = "android",
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "build_number") val buildNumber: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "device_brand") val deviceBrand: String,
    @Json(name = "device_model") val deviceModel: String,
    @Json(name = "install_id") val installId: String,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "entity_type") val entityType: String,
    @Json(name = "entity_id") val entityId: Int,
    @Json(name = "endpoint") val endpoint: String,
    @Json(name = "request_id") val requestId: String,
    @Json(name = "model") val model: String,
    @Json(name = "field_path") val fieldPath: String,
    @Json(name = "expected_type") val expectedType: String,
    @Json(name = "actual_type") val actualType: String,
    @Json(name = "error_kind") val errorKind: String,
    @Json(name = "message") val message: String,
    @Json(name = "response_code") val responseCode: Int,
    @Json(name = "http_status") val httpStatus: Int,
    @Json(name = "response_snippet") val responseSnippet: String,
    @Json(name = "occurred_at") val occurredAt: Long
)
