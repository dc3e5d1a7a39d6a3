package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 验证结果页面信息。
 */
@JsonClass(generateAdapter = true)
data class VerifyResultPageInfo(
    @Json(name = "status_cn") val statusCn: String = "",
    @Json(name = "desc") val desc: String = "",
    @Json(name = "highlight") val highlight: String = "",
    @Json(name = "color") val color: String = "",
    @Json(name = "href") val href: List<VerifyResultAction>? = null,
    @Json(name = "button") val button: List<VerifyResultAction>? = null,
)
