/*
 * Collects a stream of is-scrolling flags for a salary wheel. Each false takes the row under the
 * center, reports it through the latest onSelect callback and settles the list so that row sits
 * exactly in the center. State wrappers let this collector read the current selection and callback
 * each time.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

private class SnapToCenterCollector(
    private val displayValues: List<Int>,
    private val listState: LazyListState,
    private val itemHeightPx: Float,
    private val firstSelectableIndex: Int,
    private val lastSelectableIndex: Int,
    private val edgeBlankValue: Int,
    private val latestSelected: State<Int>,
    private val latestOnSelect: State<(Int) -> Unit>
) : FlowCollector<Boolean> {
    // Once scrolling stops, select the row nearest the center and snap the wheel to it.
    override suspend fun emit(value: Boolean) {
        if (!value && displayValues.isNotEmpty()) {
            // The centered row sits one below the first visible item.
            val nearestIndex = (listState.firstVisibleItemIndex +
                (if (listState.firstVisibleItemScrollOffset > itemHeightPx / 2f) 1 else 0) +
                1).coerceIn(firstSelectableIndex, lastSelectableIndex)
            // Example: first visible item 4 scrolled past half a row gives nearestIndex 6, so the
            // list rests with item 5 on top.
            val targetScrollIndex = (nearestIndex - 1).coerceAtLeast(0)
            val selectedValue = displayValues[nearestIndex]
            // Settling on the value that is already selected causes no callback.
            if (selectedValue != edgeBlankValue && selectedValue != latestSelected.value) {
                latestOnSelect.value(selectedValue)
            }
            // The animation runs only when the list is not already resting on the target.
            if (listState.firstVisibleItemIndex != targetScrollIndex || listState.firstVisibleItemScrollOffset != 0) {
                listState.animateScrollToItem(targetScrollIndex, 0)
            }
        }
    }
}
