/*
 * Jumps the lazy list to its first item without animation; it must run inside a coroutine.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollListToTop(private val listState: LazyListState) {
    suspend fun run() {
        listState.scrollToItem(0)
    }
}
