/*
 * Carries a state string and two Long values, version and update time, each with a default used
 * when its JSON key is missing.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessCardStateData(
    @Json(name = "business_state") val businessState: String = "",
    @Json(name = "business_state_version") val businessStateVersion: Long = 0L,
    @Json(name = "business_updated_at") val businessUpdatedAt: Long = 0L
)
