package com.solnevan.talent.domain.recruiter.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 企业会员模型。
 */
@JsonClass(generateAdapter = true)
data class CompanyMembership(
    @Json(name = "expire_time") val expireTime: Long? = null,
    @Json(name = "package_name") val packageName: String? = null,
    @Json(name = "is_free") val isFree: Boolean? = null,
    @Json(name = "remain_days") val remainDays: Int? = null,
    @Json(name = "plan_mode") val planMode: String? = null,
    @Json(name = "action") val action: SemanticAction? = null
)
