/*
 * Navigation bar state parsed from a page payload, with its colors held as ARGB ints.
 */
package com.solnevan.talent.domain.common.ui.screen

internal data class H5WebNavigationState(
    val title: String,
    val backgroundColorArgb: Int,
    val contentColorArgb: Int,
    val pageDepth: Int,
    val hasRightAction: Boolean,
    val nativeNavigationEnabled: Boolean,
)
