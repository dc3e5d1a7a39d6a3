/*
 * Holds one trade entry for JSON, and each field falls back to an empty string or zero when its
 * key is absent.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GigTrade(
    @Json(name = "trade_code") val tradeCode: String = "",
    @Json(name = "trade_name") val tradeName: String = "",
    @Json(name = "required_cert_catalog_id") val requiredCertCatalogId: Int = 0,
)
