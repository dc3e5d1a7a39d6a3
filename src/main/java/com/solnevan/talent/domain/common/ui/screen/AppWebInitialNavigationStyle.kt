/*
 * Pair of opaque ARGB colors for the native navigation bar.
 */
package com.solnevan.talent.domain.common.ui.screen

data class AppWebInitialNavigationStyle(
    val backgroundColorArgb: Int,
    val contentColorArgb: Int,
)
