/*
 * Wraps the JSON key list of GigTrade entries, which defaults to empty when the key is absent.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GigTradeListData(
    @Json(name = "list") val `list`: List<GigTrade> = emptyList(),
)
