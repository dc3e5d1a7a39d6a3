/*
 * Settles a single wheel: when scrolling stops, it finds the value at the snap position and stores
 * and reports it if it changed.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class SnapSelectionCollector(
    private val state: LazyListState,
    private val itemHeightPx: Float,
    private val values: List<Int>,
    private val onSelect: (Int) -> Unit,
    private val selected: MutableState<Int>
) : FlowCollector<Boolean> {
    override suspend fun emit(isScrolling: Boolean) {
        if (isScrolling) return
        // Snap to the next item once the first visible one is scrolled past its half.
        val i = (state.firstVisibleItemIndex +
            if (state.firstVisibleItemScrollOffset >= itemHeightPx / 2f) 1 else 0)
            .coerceIn(0, values.lastIndex)
        val v = values[i]
        // Because selected is written before onSelect, a repeat emission on the same item is
        // ignored.
        if (v != selected.value) { selected.value = v; onSelect(v) }
    }
}
