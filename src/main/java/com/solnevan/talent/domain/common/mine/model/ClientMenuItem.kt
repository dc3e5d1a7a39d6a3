/*
 * Holds one menu entry decoded from snake_case JSON, with display getters that turn a missing
 * title or icon into an empty string.
 */
package com.solnevan.talent.domain.common.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so any key may be missing; an absent action_type becomes
 * "unknown".
 */
@JsonClass(generateAdapter = true)
data class ClientMenuItem(
    @Json(name = "button_id") val buttonId: String? = null,
    @Json(name = "button_title") val buttonTitle: String? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    @Json(name = "is_show") val isShow: Int? = null,
    @Json(name = "action_type") val actionType: String = "unknown",
    @Json(name = "action") val action: SemanticAction? = null,
    @Json(name = "tip") val tip: String? = null,
) {
    /** 图标 URL */
    val displayIcon: String get() = iconUrl ?: ""
    /** 标题 */
    val displayTitle: String get() = buttonTitle ?: ""
}
