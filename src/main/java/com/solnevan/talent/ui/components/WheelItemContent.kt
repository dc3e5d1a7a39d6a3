/*
 * Draws one row of a wheel list, shifting the lazy-list index by topSpacers to find its value.
 * Rows outside the value range become empty boxes of the same height, so the list keeps uniform
 * spacing. Tapping a value row scrolls the list to it and reports it through onSelect, and the row
 * at activeIndex is drawn larger and in the main text color.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class WheelItemContent(
    private val topSpacers: Int,
    private val values: List<Int>,
    private val itemHeight: Dp,
    private val activeIndex: Int,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val state: LazyListState,
    private val onSelect: (Int) -> Unit,
    private val label: (Int) -> String
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // With topSpacers 2 and three values, indices 2 to 4 show values and the rest are padding.
        if (index in topSpacers until topSpacers + values.size) {
            val realIndex = index - topSpacers
            val value = values[realIndex]
            val selected = realIndex == activeIndex
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .clickable(enabled = enabled) {
                        // The scroll targets realIndex, the value's position counted without the
                        // spacer rows, and runs in scope so the click handler does not suspend.
                        scope.launch { state.animateScrollToItem(realIndex, 0) }
                        onSelect(value)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label(value),
                    color = if (selected) AppColor.textMain else AppColor.placeholder,
                    fontSize = if (selected) AppTypography.size28 else AppTypography.size23,
                    fontWeight = if (selected) AppTypography.weightSemiBold else AppTypography.weightRegular,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Box(Modifier.fillMaxWidth().height(itemHeight))
        }
    }
}
