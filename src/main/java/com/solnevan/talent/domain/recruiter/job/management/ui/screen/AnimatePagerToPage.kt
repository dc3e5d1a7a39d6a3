/*
 * Private suspend shorthand that animates this PagerState's scroll to the target page.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.animateToPage(target: Int) {
    animateScrollToPage(target)
}
