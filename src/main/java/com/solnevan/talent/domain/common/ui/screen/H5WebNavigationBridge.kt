/*
 * Decides how a back press is handled, parses CSS hex colors, and lets page JavaScript hand
 * navigation payloads to a callback.
 */
package com.solnevan.talent.domain.common.ui.screen

import android.webkit.JavascriptInterface

const val H5_WEB_NAVIGATION_BRIDGE_NAME = "pethrAppWebView"

internal fun resolveAppWebBackAction(
    isAppPage: Boolean,
    pageDepth: Int?,
    canGoBack: Boolean,
): AppWebBackAction = when {
    // A missing depth counts as 1, so an app page without a depth closes rather than going back a
    // page.
    isAppPage && (pageDepth ?: 1) > 1 -> AppWebBackAction.PAGE
    isAppPage -> AppWebBackAction.CLOSE
    canGoBack -> AppWebBackAction.HISTORY
    else -> AppWebBackAction.CLOSE
}

// Accepts "#RGB" or "#RRGGBB" and returns an opaque ARGB int.
internal fun parseAppWebCssColor(value: String?): Int? {
    val raw = value?.trim() ?: return null
    if (!raw.startsWith("#")) return null
    val hex = raw.removePrefix("#")
    val argb = when (hex.length) {
        // For example "#abc" becomes "FFaabbcc", so the result is always fully opaque.
        3 -> "FF" + hex.map { "$it$it" }.joinToString("")
        6 -> "FF$hex"
        else -> return null
    }
    return argb.toLongOrNull(16)?.toInt()
}

internal class H5WebNavigationBridge(private val onNavigationPayload: (String) -> Unit) {
    /**
     * WebView calls this on its JavaScript bridge thread rather than the main thread, and the raw
     * string is passed on unchecked.
     */
    @JavascriptInterface
    fun updateNavigationBar(payload: String) {
        onNavigationPayload(payload)
    }
}
