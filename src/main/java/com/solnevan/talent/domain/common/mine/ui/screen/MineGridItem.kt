/*
 * UI model for one tappable grid tile: title, optional subtitle, local icon, optional remote icon
 * URL and its style flag.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

data class MineGridItem(
    val title: String,
    val subtitle: String = "",
    val icon: Int,
    val onClick: () -> Unit = {},
    val iconUrl: String = "",
    val useRemoteIconStyle: Boolean = false
)
