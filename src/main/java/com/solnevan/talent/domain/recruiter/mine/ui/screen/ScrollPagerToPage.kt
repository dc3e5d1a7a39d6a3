package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.pager.PagerState

/** Scroll to a favorites/application pager page. */
suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    // Suspends until the page animation finishes, so call it from a coroutine scope.
    pagerState.animateScrollToPage(page)
}
