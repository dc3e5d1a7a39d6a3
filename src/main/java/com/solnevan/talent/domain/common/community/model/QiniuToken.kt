package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 七牛云 Token
 */
@JsonClass(generateAdapter = true)
data class QiniuToken(
    @Json(name = "token") val token: String = "",
    @Json(name = "domain") val domain: String = "",
)
