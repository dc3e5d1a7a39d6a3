package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 会员恢复结果。字段缺失时使用默认值。
 */
@JsonClass(generateAdapter = true)
data class MembershipRestoreResult(
    @Json(name = "restored")
    val restored: Int = 0,

    @Json(name = "restored_account_count")
    val restoredAccountCount: Int = 0,

    @Json(name = "suspended_duration_seconds")
    val suspendedDurationSeconds: Long = 0,

    @Json(name = "package_name")
    val packageName: String = "",

    @Json(name = "expire_time")
    val expireTime: Long = 0,

    @Json(name = "expire_cn")
    val expireCn: String = "",
)
