/*
 * Moshi-mapped result holding an Int blocked flag that defaults to 0 when is_blocked is missing.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlacklistCheckData(
    @Json(name = "is_blocked") val isBlocked: Int = 0,
)
