/*
 * Holds one step of an interview's progress; every property has a default, with state starting as
 * "pending", so JSON missing any field still builds an item.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterviewProgressItem(
    @Json(name = "key") val key: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "description") val description: String = "",
    @Json(name = "state") val state: String = "pending",
    @Json(name = "occurred_at") val occurredAt: Long = 0
)
