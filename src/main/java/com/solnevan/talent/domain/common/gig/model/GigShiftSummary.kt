package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 灵工列表摘要。
 *
 * 后端字段名一律 snake_case，所以这里逐个 `@Json(name="...")` 显式声明。
 */
@JsonClass(generateAdapter = true)
data class GigShiftSummary(
    @Json(name = "shift_id") val shiftId: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "trade_name") val tradeName: String = "",
    @Json(name = "work_date") val workDate: String = "",
    @Json(name = "start_at") val startAt: Long = 0,
    @Json(name = "end_at") val endAt: Long = 0,
    @Json(name = "take_home_amount_text") val takeHomeAmountText: String = "",
    @Json(name = "store_name") val storeName: String = "",
    @Json(name = "address_text") val addressText: String = "",
)
