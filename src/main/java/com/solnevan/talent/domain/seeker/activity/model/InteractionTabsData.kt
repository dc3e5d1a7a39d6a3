/*
 * Wraps the list of interaction tabs, which is empty when the JSON omits the list key.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InteractionTabsData(
    @Json(name = "list") val list: List<InteractionTabItem> = emptyList(),
)
