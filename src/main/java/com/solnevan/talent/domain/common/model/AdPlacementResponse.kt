package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位响应。
 */
@JsonClass(generateAdapter = true)
data class AdPlacementResponse(
    @Json(name = "list") val list: List<AdPlacementItem> = emptyList()
)
