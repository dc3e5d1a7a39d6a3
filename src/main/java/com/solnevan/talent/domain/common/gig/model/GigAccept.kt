/*
 * Holds one accept record mapped from snake_case JSON keys; every property has a default, so a
 * JSON object missing some keys still yields an instance, and only shift may be null.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GigAccept(
    @Json(name = "accept_id") val acceptId: Int = 0,
    @Json(name = "shift_id") val shiftId: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "take_home_amount") val takeHomeAmount: Int = 0,
    @Json(name = "take_home_amount_text") val takeHomeAmountText: String = "",
    @Json(name = "accepted_at") val acceptedAt: Long = 0,
    @Json(name = "arrived_at") val arrivedAt: Long = 0,
    @Json(name = "finished_at") val finishedAt: Long = 0,
    @Json(name = "penalty_amount") val penaltyAmount: Int = 0,
    @Json(name = "shift") val shift: GigShiftSummary? = null,
)
