package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 订单 model（独立 @JsonClass）
 */
@JsonClass(generateAdapter = true)
data class OrderItem(
    @Json(name = "order_id") val orderId: Int? = null,
    @Json(name = "order_name") val orderName: String? = null,
    @Json(name = "order_no") val orderNo: String? = null,
    @Json(name = "pay_status") val payStatus: Int? = null,
    @Json(name = "actual_amount") val actualAmount: Int? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
)
