package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * 列表定位实现
 *
 * @param listState 列表滚动状态
 * @param index 目标行下标
 */
internal suspend fun scrollListToItem(listState: LazyListState, index: Int) {
    // Jumps straight to the row without animation; it suspends, so callers need a coroutine scope.
    listState.scrollToItem(index)
}
