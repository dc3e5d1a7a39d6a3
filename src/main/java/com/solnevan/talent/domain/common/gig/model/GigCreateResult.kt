package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 工单创建成功的返回结果。
 */
@JsonClass(generateAdapter = true)
data class GigCreateResult(
    @Json(name = "shift_id") val shiftId: Int = 0,
    @Json(name = "order_id") val orderId: Int = 0,
    @Json(name = "order_no") val orderNo: String = "",
    @Json(name = "pay_amount") val payAmount: Int = 0,
    @Json(name = "pay_amount_text") val payAmountText: String = "",
    /** 打工人实收。 */
    @Json(name = "take_home_amount") val takeHomeAmount: Int = 0,
    /** 平台技术服务费。 */
    @Json(name = "service_fee_amount") val serviceFeeAmount: Int = 0,
    /** 单位 bp，1000 = 10%。 */
    @Json(name = "fee_rate_bps") val feeRateBps: Int = 0,
)
