/*
 * Greeting configuration with integer fields; absent JSON keys default templateId to 0 and
 * isEnabled to 1.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GreetingSetting(
    @Json(name = "template_id")
    val templateId: Int = 0,
    @Json(name = "is_enabled")
    val isEnabled: Int = 1
)
