/*
 * Models the three kinds of content a share can carry: a web page with an optional thumbnail and
 * mini-program target, plain text, or an image.
 */
package com.solnevan.talent.core.share

import android.net.Uri

sealed class ShareContent {
    data class WebPage(
        val title:                String,
        val description:          String                       = "",
        val thumbUrl:             String?                      = null,
        val webpageUrl:           String,
        val wechatMiniProgram:    WechatMiniProgramShareTarget? = null,
    ) : ShareContent()

    data class Text(
        val text: String,
    ) : ShareContent()

    /**
     * Both image fields default to null, so a caller may pass a URL, a Uri, or neither.
     */
    data class Image(
        val imageUrl: String? = null,
        val imageUri: Uri?    = null,
    ) : ShareContent()
}
