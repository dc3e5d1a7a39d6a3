/*
 * Holds the nullable share fields read from JSON and turns them into a WebPage only when the
 * trimmed title is non-blank and the trimmed share URL passes isHttpsUrl.
 */
package com.solnevan.talent.core.share

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareData(
    @Json(name = "title")               val title:              String?                      = null,
    @Json(name = "description")         val description:        String?                      = null,
    @Json(name = "image")               val image:              String?                      = null,
    @Json(name = "share_url")           val shareUrl:           String?                      = null,
    @Json(name = "wechat_mini_program") val wechatMiniProgram:  WechatMiniProgramShareTarget? = null,
) {
    /** 是否具备合法的 H5 分享内容（title + share_url 缺一不可，图片可选） */
    fun toWebPageOrNull(): ShareContent.WebPage? {
        val t = title?.trim().orEmpty()
        val u = shareUrl?.trim().orEmpty()
        if (t.isBlank() || !u.isHttpsUrl()) return null
        val thumb = image?.trim().orEmpty().takeIf { it.isHttpsUrl() }
        // A missing description becomes an empty string rather than null.
        return ShareContent.WebPage(
            title         = t,
            description   = description?.trim().orEmpty(),
            thumbUrl      = thumb,
            webpageUrl    = u,
            wechatMiniProgram = wechatMiniProgram?.validatedOrNull(),
        )
    }
}
