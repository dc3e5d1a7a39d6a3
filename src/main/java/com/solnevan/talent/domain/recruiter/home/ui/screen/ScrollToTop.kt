/*
 * Jumps a lazy list to its first item without animation.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(listState: LazyListState) {
    listState.scrollToItem(0)
}
