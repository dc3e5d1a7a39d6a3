package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 求职者职位详情 CTA 的渲染决策。
 *
 * 字段语义：
 *  - [status]: 当前状态，"applied" 表示已申请
 *  - [buttonTitle]: 按钮文案
 *  - [isVisible]: 是否渲染该按钮（1 = 显示）
 *  - [isEnabled]: 是否可点击（1 = 可点击）
 *  - [message]: 补充说明文字（可选）
 */
@JsonClass(generateAdapter = true)
data class JobDetailAction(
    @Json(name = "status") val status: String = "",
    @Json(name = "button_title") val buttonTitle: String? = null,
    @Json(name = "is_visible") val isVisible: Int? = null,
    @Json(name = "is_enabled") val isEnabled: Int? = null,
    @Json(name = "message") val message: String? = null,
) {
    /**
     * Only exactly 1 counts. Null, 0 or any other value hides the button; enabled follows the same
     * rule.
     */
    val visible: Boolean get() = isVisible == 1
    val enabled: Boolean get() = isEnabled == 1
    /**
     * This is an exact, case-sensitive match, so the default empty status is never applied.
     */
    val isApplied: Boolean get() = status == "applied"
}
