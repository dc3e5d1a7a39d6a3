/*
 * When the maximum wheel settles, this reports a new max and keeps the captured selectedMin
 * unchanged.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class RightMaxSnapCollector(
    private val rightState: LazyListState,
    private val itemHeightPx: Float,
    private val maxValues: List<Int>,
    private val selectedMax: Int,
    private val onValueChange: (Int, Int) -> Unit,
    private val selectedMin: Int,
    private val rightReady: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(isScrolling: Boolean) {
        // Nothing happens until rightReady is true and an emission of false signals that scrolling
        // has stopped.
        if (!rightReady.value || isScrolling) return
        // Snap to the next item once the first visible one is scrolled past its half.
        val i = (rightState.firstVisibleItemIndex +
            if (rightState.firstVisibleItemScrollOffset >= itemHeightPx / 2f) 1 else 0)
            .coerceIn(0, maxValues.lastIndex)
        val newMax = maxValues[i]
        // The callback is skipped when the snapped value equals the captured selectedMax, so
        // settling on the current item triggers no update.
        if (newMax != selectedMax) {
            onValueChange(selectedMin, newMax)
        }
    }
}
