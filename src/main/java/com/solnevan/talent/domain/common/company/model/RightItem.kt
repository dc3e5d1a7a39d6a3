/*
 * Holds a code, label and icon with three Int counts, all defaulted; @JsonClass(generateAdapter =
 * true) has Moshi serialize it through RightItemJsonAdapter.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RightItem(
    @Json(name = "code") val code: String = "",
    @Json(name = "label") val label: String = "",
    @Json(name = "icon") val icon: String = "",
    @Json(name = "left") val left: Int = 0,
    @Json(name = "used") val used: Int = 0,
    @Json(name = "total") val total: Int = 0,
)
