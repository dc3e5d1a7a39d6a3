/*
 * Describes one blocked company as carried in JSON; every field except company_logo has a non-null
 * default, so absent keys still decode.
 */
package com.solnevan.talent.domain.seeker.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockedCompany(
    @Json(name = "block_id") val blockId: Int = 0,
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "block_time") val blockTime: String = ""
)
