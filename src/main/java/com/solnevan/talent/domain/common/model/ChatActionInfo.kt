package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param status        状态。
 * @param buttonTitle   按钮文案。
 * @param isVisible     是否显示（0/1）。
 * @param isEnabled     是否可点（0/1）。
 */
@JsonClass(generateAdapter = true)
data class ChatActionInfo(
    @Json(name = "status") val status: String = "",
    @Json(name = "button_title") val buttonTitle: String = "",
    @Json(name = "is_visible") val isVisible: Int = 0,
    @Json(name = "is_enabled") val isEnabled: Int = 0,
) {
    /** 是否显示（isVisible == 1）。 */
    val visible: Boolean get() = isVisible == 1

    /** 是否可点（isEnabled == 1）。 */
    val enabled: Boolean get() = isEnabled == 1
}
