/*
 * JSON body holding the ad list, where list is null when the key is absent.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdListBody(
    @Json(name = "list") val list: List<AdItem>? = null,
)
