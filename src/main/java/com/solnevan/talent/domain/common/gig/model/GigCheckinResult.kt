package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 打卡响应：最新接单状态 + 距离米数。
 */
@JsonClass(generateAdapter = true)
data class GigCheckinResult(
  @Json(name = "accept")         val accept: GigAccept = GigAccept(),
  @Json(name = "distance_meter") val distanceMeter: Int = 0,
)
