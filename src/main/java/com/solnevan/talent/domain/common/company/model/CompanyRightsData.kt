package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 会员权益数据
 */
@JsonClass(generateAdapter = true)
data class CompanyRightsData(
    /** 会员信息 */
    @Json(name = "membership")
    val membership: BenefitMembership? = null,

    /** 权益列表 */
    @Json(name = "rights")
    val rights: List<RightItem>? = null,
)
