/*
 * When the minimum wheel stops scrolling and leftReady is set, this picks the value at the snap
 * position and reports it if it differs from selectedMin, paired with a max adjusted to fit it.
 * The selected values are fixed at construction, so every comparison uses those captured values.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class LeftMinSnapCollector(
    private val leftState: LazyListState,
    private val itemHeightPx: Float,
    private val minValues: List<Int>,
    private val selectedMin: Int,
    private val maxValuesForMin: ((Int) -> List<Int>)?,
    private val minGap: Int,
    private val followMinWithGap: Boolean,
    private val selectedMax: Int,
    private val onValueChange: (Int, Int) -> Unit,
    private val leftReady: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(isScrolling: Boolean) {
        // Only an emission of false, which means scrolling has stopped, updates the selection.
        if (!leftReady.value || isScrolling) return
        // Snap to the next item once the first visible one is scrolled past its half.
        val i = (leftState.firstVisibleItemIndex +
            if (leftState.firstVisibleItemScrollOffset >= itemHeightPx / 2f) 1 else 0)
            .coerceIn(0, minValues.lastIndex)
        val newMin = minValues[i]
        if (newMin != selectedMin) {
            // Without a supplier, the options are each min plus minGap that lies above newMin:
            // minValues [1,2,3] with gap 1 and newMin 2 give [3,4].
            val maxOptions = maxValuesForMin?.invoke(newMin)
                ?: minValues.map { it + minGap }.filter { value -> value > newMin }
            val normalizedMax = when {
                maxOptions.isEmpty() -> newMin + minGap
                followMinWithGap -> maxOptions.first()
                maxOptions.contains(selectedMax) -> selectedMax
                // This takes the smallest option not below selectedMax, so options [3,4,6] with
                // selectedMax 5 give 6.
                selectedMax > newMin -> maxOptions.firstOrNull { value -> value >= selectedMax }
                    ?: maxOptions.last()
                else -> maxOptions.first()
            }
            onValueChange(newMin, normalizedMax)
        }
    }
}
