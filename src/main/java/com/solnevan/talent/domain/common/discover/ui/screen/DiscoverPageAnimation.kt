/*
 * Animates the pager to page 0 when type is 1, otherwise to page 1.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.pager.PagerState

internal suspend fun animateToDiscoverPage(
    pagerState: PagerState,
    type: Int
) {
    pagerState.animateScrollToPage(
        page = if (type == 1) 0 else 1
    )
}
