package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用实人认证初始化结果
 */
@JsonClass(generateAdapter = true)
data class CommonFaceInitResult(
    @Json(name = "certify_id") val certifyId: String = "",
    @Json(name = "real_name") val realName: String = "",
    @Json(name = "scene") val scene: String = "",
)
