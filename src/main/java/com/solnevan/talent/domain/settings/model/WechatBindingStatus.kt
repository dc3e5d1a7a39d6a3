/*
 * Holds a binding state read from the is_bound and nickname keys, with nickname defaulting to
 * empty.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatBindingStatus(
    @Json(name = "is_bound") val isBound: Boolean,
    @Json(name = "nickname") val nickname: String = ""
)
