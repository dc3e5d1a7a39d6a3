/*
 * Builds a navigation style from two CSS hex color strings, returning null unless both are present
 * and parse.
 */
package com.solnevan.talent.domain.common.ui.screen

internal object AppWebInitialNavigationStyleParser {
    fun parse(backgroundColor: String?, contentColor: String?): AppWebInitialNavigationStyle? {
        val backgroundColorArgb = parseAppWebCssColor(backgroundColor) ?: return null
        val contentColorArgb = parseAppWebCssColor(contentColor) ?: return null
        return AppWebInitialNavigationStyle(backgroundColorArgb, contentColorArgb)
    }
}
