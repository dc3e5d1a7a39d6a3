/*
 * Shows a three-row scroll wheel of integers with a suffix, and reports the value that settles in
 * the center row through onSelect. One effect scrolls the list whenever the caller changes
 * selected. A second effect waits for each scroll to end, then either reports the value nearest
 * the center or snaps back to the current selection. The caller is expected to feed the reported
 * value back as selected, which then scrolls the wheel into alignment.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlin.math.abs

@Composable
internal fun BasicInfoWheelColumn(
    selected: Int,
    values: List<Int>,
    suffix: String,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit
) {
    val itemHeight = 60.dp
    // With a viewport three items tall, one blank entry on each side makes first-visible index =
    // display index − 1, which puts that value in the middle row. Example: values [1,2,3] becomes
    // [MIN,1,2,3,MIN], and selecting 2 (display index 2) scrolls to index 1.
    val sidePadding = 1
    // Blank entries before and after the values so the first and last value can sit in the center row
    val displayValues = remember(values) { List(sidePadding) { Int.MIN_VALUE } + values + List(sidePadding) { Int.MIN_VALUE } }
    // A selected value not in the list gives indexOf −1, which the coercion lifts to 1, so the
    // list starts at index 0.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = (displayValues.indexOf(selected).coerceAtLeast(sidePadding) - sidePadding).coerceAtLeast(0))
    // These updated states let the long-running collector below read the latest selection and
    // callback without restarting.
    val currentSelected by rememberUpdatedState(selected)
    val currentOnSelect by rememberUpdatedState(onSelect)

    LaunchedEffect(selected) {
        val displayIndex = displayValues.indexOf(selected)
        // Values missing from the list leave the scroll position unchanged.
        if (displayIndex >= 0) state.animateScrollToItem((displayIndex - sidePadding).coerceAtLeast(0))
    }

    // When scrolling stops, select the item closest to the viewport center or snap back to the current one
    LaunchedEffect(state, displayValues.size) {
        // The flow also emits false once at start, so the settle check runs once before any user
        // scroll.
        snapshotFlow { state.isScrollInProgress }
            .collect { inProgress ->
                if (inProgress) return@collect

                val layout = state.layoutInfo.visibleItemsInfo
                if (layout.isEmpty()) return@collect
                // The viewport midpoint, compared against each visible item's midpoint to find the
                // closest row.
                val targetCenter = (state.layoutInfo.viewportStartOffset + state.layoutInfo.viewportEndOffset) / 2
                val closest = layout.minByOrNull { item ->
                    val itemCenter = item.offset + item.size / 2
                    abs(itemCenter - targetCenter)
                } ?: return@collect

                // Clamping keeps blank entries from being chosen; a closest index of 0 becomes 1,
                // the first real value.
                val centeredIndex = closest.index.coerceIn(sidePadding, displayValues.lastIndex - sidePadding)
                val centered = displayValues[centeredIndex]
                if (centered != currentSelected) {
                    currentOnSelect(centered)
                } else {
                    // The value is already selected but may sit off-center after a partial fling,
                    // so this re-aligns it.
                    state.animateScrollToItem((centeredIndex - sidePadding).coerceAtLeast(0))
                }
            }
    }

    Box(modifier = modifier.height(itemHeight * 3)) {
        // A highlight band drawn behind the list marks the center row.
        Box(modifier = Modifier.fillMaxWidth().height(itemHeight).align(Alignment.Center).clip(RoundedCornerShape(6.dp)).background(AppColor.bgPage))
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            itemsIndexed(displayValues) { _, value ->
                val active = value == selected
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .clickable(
                            enabled = value != Int.MIN_VALUE,
                            onClick = { onSelect(value) }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (value == Int.MIN_VALUE) "" else "$value$suffix",
                        color = if (active) AppColor.textMain else AppColor.placeholder,
                        fontSize = if (active) AppTypography.size28 else AppTypography.size24,
                        fontWeight = if (active) AppTypography.weightBold else AppTypography.weightRegular,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
