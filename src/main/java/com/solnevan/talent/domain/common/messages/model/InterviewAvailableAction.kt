package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 邀面操作项
 */
@JsonClass(generateAdapter = true)
data class InterviewAvailableAction(
    @Json(name = "key") val key: String = "",
    @Json(name = "name") val name: String = "",
)
