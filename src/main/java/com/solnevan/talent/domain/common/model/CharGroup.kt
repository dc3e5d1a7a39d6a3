package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 同一首字母下的城市列表。
 */
@JsonClass(generateAdapter = true)
data class CharGroup(
    @Json(name = "char") val char: String = "",
    @Json(name = "list") val list: List<CityItem> = emptyList()
)
