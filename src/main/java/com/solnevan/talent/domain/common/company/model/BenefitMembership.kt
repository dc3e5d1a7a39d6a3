/*
 * Moshi model of a benefit membership read from snake_case JSON keys; every property has a
 * default, so an absent key yields zero, false or null instead of failing.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitMembership(
    @Json(name = "package_id") val packageId: Int = 0,
    @Json(name = "package_name") val packageName: String? = null,
    @Json(name = "plan_mode") val planMode: String? = null,
    @Json(name = "expire_time") val expireTime: Long = 0L,
    @Json(name = "expire_cn") val expireCn: String? = null,
    @Json(name = "remain_days") val remainDays: Int = 0,
    @Json(name = "is_suspended") val isSuspended: Boolean = false
)
