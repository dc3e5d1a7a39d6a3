package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 已投递简历的拒绝操作
 */
@JsonClass(generateAdapter = true)
data class DeliveryRejectionAction(
    @Json(name = "status")
    val status: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "confirm_message")
    val confirmMessage: String,
    @Json(name = "success_message")
    val successMessage: String,
)
