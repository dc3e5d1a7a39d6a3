/*
 * Holds the payload of a contact-exchange agreement message and is mapped from JSON by Moshi's
 * generated adapter. Absent keys fall back to the defaults listed here. requiresWechatSupplement
 * derives from two of those fields whether a WeChat detail still has to be supplied.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * messageSent defaults to 1 rather than 0 when message_sent is missing.
 */
@JsonClass(generateAdapter = true)
data class ContactAgreeData(
    @Json(name = "apply_id")
    val applyId: Int = 0,
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "exchange_type")
    val exchangeType: String? = null,
    @Json(name = "initiator_snapshot")
    val initiatorSnapshot: ContactSnapshot? = null,
    @Json(name = "receiver_snapshot")
    val receiverSnapshot: ContactSnapshot? = null,
    @Json(name = "message_sent")
    val messageSent: Int = 1,
    @Json(name = "wechat")
    val wechatRequirement: Any? = null,
    @Json(name = "need_wechat")
    val needWechat: Int? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "business_state")
    val businessState: String = "",
    @Json(name = "business_state_version")
    val businessStateVersion: Long = 0L,
    @Json(name = "business_updated_at")
    val businessUpdatedAt: Long = 0L
) {
    /**
     * True if the wechat key holds any non-null value, whatever its JSON type, or if need_wechat
     * is exactly 1. For example, need_wechat 0 with wechat absent gives false.
     */
    val requiresWechatSupplement: Boolean
        get() = wechatRequirement != null || needWechat == 1
}
