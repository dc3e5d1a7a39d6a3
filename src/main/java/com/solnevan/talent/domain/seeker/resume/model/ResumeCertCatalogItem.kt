package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 证书目录字典 */
@JsonClass(generateAdapter = true)
data class ResumeCertCatalogItem(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "cert_name") val certName: String? = null,
    @Json(name = "alias") val alias: String? = null,
    @Json(name = "parent_id") val parentId: Int? = null,
    @Json(name = "parent_name") val parentName: String? = null
)
