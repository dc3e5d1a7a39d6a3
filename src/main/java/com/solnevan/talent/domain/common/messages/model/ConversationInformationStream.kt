/*
 * Holds one information card as received and derives the values other code reads from its nullable
 * raw fields: body HTML, feedback id, display mode, a composite key and three placement flags.
 * Every derived value is recomputed on each get, so it always follows the constructor arguments.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 动态资料卡片。
 *
 * 关键事实：
 * - `html` 为资料卡片正文，为空白时回退到 `notice_html`。
 * - `delivery_id` 作为反馈事件回传的 id，缺省时为 0。
 * - `display_mode` 决定信息流插入、居中弹窗或底部浮层，缺省时为底部浮层。
 */
@JsonClass(generateAdapter = true)
data class ConversationInformationStream(
    @Json(name = "notice_html") val noticeHtml: String? = null,
    @Json(name = "html") val htmlValue: String? = null,
    @Json(name = "delivery_id") val deliveryId: Int? = null,
    @Json(name = "display_mode") val displayMode: String? = null,
    @Json(name = "action") val action: SemanticAction? = null
) {
    val html: String
        get() = htmlValue?.takeIf(String::isNotBlank)
            ?: noticeHtml.orEmpty()

    val feedbackId: Int
        get() = deliveryId ?: 0

    val normalizedDisplayMode: String
        get() = displayMode?.takeIf(String::isNotBlank) ?: "bottom_sheet"

    /**
     * Joins mode, id and the body's hashCode with colons, e.g. "bottom_sheet:7:" plus the hash;
     * different bodies may share a hash.
     */
    val key: String
        get() = listOf(normalizedDisplayMode, feedbackId.toString(), html.hashCode().toString())
            .joinToString(":")

    /**
     * A non-blank mode other than the three known ones leaves all three flags false.
     */
    val shouldInsertAsMessage: Boolean
        get() = normalizedDisplayMode == "chat_card"

    val shouldShowDialog: Boolean
        get() = normalizedDisplayMode == "fullscreen_modal"

    val shouldShowBottomFloat: Boolean
        get() = normalizedDisplayMode == "bottom_sheet"
}
