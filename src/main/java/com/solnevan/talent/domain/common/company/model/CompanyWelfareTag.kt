/*
 * Holds one welfare tag's id and name; missing JSON keys fall back to 0 and an empty string.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyWelfareTag(
    /** 标签ID */
    @Json(name = "tag_id")
    val tagId: Int = 0,

    /** 标签名称 */
    @Json(name = "tag_name")
    val tagName: String = "",
)
