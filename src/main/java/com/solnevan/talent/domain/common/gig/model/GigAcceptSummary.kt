package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 接单摘要。
 */
@JsonClass(generateAdapter = true)
data class GigAcceptSummary(
    @Json(name = "accept_id") val acceptId: Int = 0,
    @Json(name = "shift_id") val shiftId: Int = 0,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "take_home_amount") val takeHomeAmount: Int = 0,
    @Json(name = "take_home_amount_text") val takeHomeAmountText: String = "",
    @Json(name = "accepted_at") val acceptedAt: Long = 0L,
    @Json(name = "arrived_at") val arrivedAt: Long = 0L,
    @Json(name = "finished_at") val finishedAt: Long = 0L,
    @Json(name = "penalty_amount") val penaltyAmount: Int = 0,
    @Json(name = "seeker_user_id") val seekerUserId: Int = 0,
    @Json(name = "seeker_name") val seekerName: String = "",
    @Json(name = "seeker_avatar") val seekerAvatar: String = "",
)
