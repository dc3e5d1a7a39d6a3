package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息沟通申请的响应数据结构
 */
@JsonClass(generateAdapter = true)
data class ContactApplyData(
    @Json(name = "apply_id")
    val applyId: Int = 0,

    // 申请状态
    @Json(name = "status")
    val status: Int = 0,

    @Json(name = "expired_at")
    val expiredAt: Long = 0L,

    @Json(name = "message_sent")
    val messageSent: Int = 1,

    @Json(name = "requires_wechat")
    val requiresWechat: Int? = null,

    // 为 1 时表示需要补充微信
    @Json(name = "need_wechat")
    val needWechat: Int? = null,

    // 按原样保留
    @Json(name = "wechat")
    val wechatRequirement: Any? = null,

    @Json(name = "message")
    val message: String? = null,

    // 业务态
    @Json(name = "business_state")
    val businessState: String = "",

    @Json(name = "business_state_version")
    val businessStateVersion: Long = 0L,

    @Json(name = "business_updated_at")
    val businessUpdatedAt: Long = 0L
) {
    // 任一微信相关字段表明需要补充时为 true
    val requiresWechatSupplement: Boolean
        get() = requiresWechat == 1 || needWechat == 1 || wechatRequirement != null
}
