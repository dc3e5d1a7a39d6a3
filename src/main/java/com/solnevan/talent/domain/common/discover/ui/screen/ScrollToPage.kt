package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.pager.PagerState

/**
 * Any type other than 1, including unknown values, lands on page 1.
 */
private suspend fun scrollToPage(pagerState: PagerState, type: Int) {
    // Type 1 (transfer) is shown on the first page, every other type on the second
    val targetPage = if (type == 1) 0 else 1
    pagerState.animateScrollToPage(targetPage)
}
