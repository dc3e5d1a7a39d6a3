/*
 * Binds AppUnderlineTabs to a pager: the selected tab follows currentPage, while a tap only
 * reports an index for the caller to scroll to.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

/** 与 [PagerState] 联动的下划线标签栏：选中项跟随当前页，点击回调页码。 */
@Composable
fun AppTabLayout(
    tabs: List<String>,
    pagerState: PagerState,
    onTabSelected: (Int) -> Unit,
) {
    AppUnderlineTabs(titles = tabs, selected = pagerState.currentPage, onSelect = onTabSelected)
}
