/*
 * Optional contact details that Moshi maps to and from JSON under the same three key names.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactSnapshot(
    @Json(name = "mobile") val mobile: String? = null,
    @Json(name = "wechat") val wechat: String? = null,
    @Json(name = "nickname") val nickname: String? = null
)
