/*
 * An immutable Moshi data model for platform operator details: the operator name, a credit code,
 * an ICP number, an app record number and a list of licenses, each read from a snake_case JSON
 * key.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlatformProfile(
    @Json(name = "operator_name") val operatorName: String,
    @Json(name = "credit_code") val creditCode: String,
    @Json(name = "icp_number") val icpNumber: String,
    @Json(name = "app_record_number") val appRecordNumber: String,
    val licenses: List<PlatformLicense>,
)
