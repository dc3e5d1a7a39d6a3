/*
 * Holds one gig shift as decoded from JSON by a Moshi-generated adapter, and decides whether the
 * shift can still be accepted. That decision checks a time deadline first, then an optional
 * explicit flag from the payload, then falls back to status and headcount.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so keys missing from the JSON decode to zero, empty text, null or,
 * for workPlaceType, 1.
 */
@JsonClass(generateAdapter = true)
data class GigShiftCard(
    @Json(name = "shift_id") val shiftId: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "work_place_type") val workPlaceType: Int = 1,
    @Json(name = "trade_code") val tradeCode: String = "",
    @Json(name = "trade_name") val tradeName: String = "",
    @Json(name = "work_date") val workDate: String = "",
    @Json(name = "start_at") val startAt: Long = 0,
    @Json(name = "end_at") val endAt: Long = 0,
    @Json(name = "auto_close_at") val autoCloseAt: Long = 0,
    @Json(name = "accept_available") val acceptAvailable: Boolean? = null,
    @Json(name = "people_count") val peopleCount: Int = 0,
    @Json(name = "accepted_count") val acceptedCount: Int = 0,
    @Json(name = "take_home_amount") val takeHomeAmount: Int = 0,
    @Json(name = "take_home_amount_text") val takeHomeAmountText: String = "",
    @Json(name = "store_name") val storeName: String = "",
    @Json(name = "address_text") val addressText: String = "",
    @Json(name = "city_id") val cityId: Int = 0,
    @Json(name = "longitude") val longitude: Double = 0.0,
    @Json(name = "latitude") val latitude: Double = 0.0,
    @Json(name = "description") val description: String? = null,
    @Json(name = "store_pay_amount") val storePayAmount: Int? = null,
    @Json(name = "store_pay_amount_text") val storePayAmountText: String? = null,
    @Json(name = "service_fee_amount") val serviceFeeAmount: Int? = null,
    @Json(name = "service_fee_amount_text") val serviceFeeAmountText: String? = null,
    @Json(name = "fee_rate_bps") val feeRateBps: Int? = null,
    @Json(name = "my_accept") val myAccept: GigAcceptSummary? = null,
    @Json(name = "accepts") val accepts: List<GigAcceptSummary>? = null,
) {
    // nowSeconds defaults to the current epoch time in seconds, so startAt and autoCloseAt are
    // compared as seconds; a fixed time can be passed instead.
    fun isAcceptAvailable(nowSeconds: Long = System.currentTimeMillis() / 1000L): Boolean {
        // Without an auto-close time, the shift start acts as the deadline.
        val deadline = if (autoCloseAt > 0) autoCloseAt else startAt
        // A passed deadline overrides the flag and the headcount, while a zero deadline is
        // skipped. For example, autoCloseAt 0, startAt 1000 and now 1000 gives false.
        if (deadline > 0 && deadline <= nowSeconds) {
            return false
        }
        // When the payload carries accept_available, that value decides the result.
        acceptAvailable?.let { return it }
        // Otherwise status must be 1 or 2 and places must remain open, so peopleCount 3 with
        // acceptedCount 3 gives false.
        return (status == 1 || status == 2) && acceptedCount < peopleCount
    }
}
