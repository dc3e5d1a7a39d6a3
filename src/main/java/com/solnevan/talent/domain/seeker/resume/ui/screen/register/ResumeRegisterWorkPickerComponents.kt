/*
 * Draws a three-row scroll wheel of integers with a highlighted centre row and reports the value
 * that settles in that row through onSelect. The list has one blank row at each end, so list index
 * i puts display index i+1 in the centre. One effect moves the list when the caller changes
 * selected. Another reads the centre row when scrolling stops, reports it and snaps the list onto
 * it. The caller is expected to pass the reported value back as selected.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun WorkRegisterWheelColumn(
    selected: Int,
    values: List<Int>,
    suffix: String,
    modifier: Modifier = Modifier,
    selectedFontSize: TextUnit = AppTypography.size24,
    normalFontSize: TextUnit = AppTypography.size22,
    selectedFontWeight: FontWeight = AppTypography.weightSemiBold,
    onSelect: (Int) -> Unit
) {
    // Int.MAX_VALUE marks the blank rows, so values must not contain it; such a value would be
    // drawn blank and never reported.
    val scrollSentinel = Int.MAX_VALUE
    // Blank entries at both ends let the first and last real values reach the centre row.
    val displayValues = remember(values) {
        listOf(scrollSentinel) + values + listOf(scrollSentinel)
    }
    // Starting one row above the selected value puts it in the centre row. If selected is not in
    // the list, indexOf gives -1, which is raised to 1, so the list starts at the top with the
    // first real value centred.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = (displayValues.indexOf(selected).coerceAtLeast(1) - 1).coerceAtLeast(0)
    )
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    // These are read inside the long-running effect below, so it sees the latest callback and
    // selection without restarting.
    val latestOnSelect by rememberUpdatedState(onSelect)
    val latestSelected by rememberUpdatedState(selected)
    val itemHeight = 60.dp
    val density = LocalDensity.current
    val itemHeightPx = with(density) { itemHeight.toPx() }
    // Runs when the caller changes selected or values and jumps without animation. It does nothing
    // while a scroll is running, so it does not fight a drag, and it leaves the position alone if
    // selected is not in the list.
    LaunchedEffect(selected, values) {
        if (listState.isScrollInProgress) return@LaunchedEffect
        val targetDisplayIndex = displayValues.indexOf(selected)
        if (targetDisplayIndex >= 0) {
            listState.scrollToItem((targetDisplayIndex - 1).coerceAtLeast(0))
        }
    }
    // When scrolling stops, pick the value in the centre row and snap to it.
    LaunchedEffect(listState, displayValues) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { isScrollInProgress ->
                if (!isScrollInProgress && displayValues.isNotEmpty()) {
                    // Rounds the top row to the nearest whole row. At density 2 an item is 120 px,
                    // so index 3 with offset 70 px (over 60) rounds to 4, which puts display index
                    // 5, the fifth real value, in the centre.
                    val roundedIndex =
                        listState.firstVisibleItemIndex +
                            if (listState.firstVisibleItemScrollOffset > itemHeightPx / 2f) 1 else 0
                    // The clamp keeps the index inside the padded list even when the list is
                    // scrolled fully to either end.
                    val safeDisplayIndex = (roundedIndex + 1).coerceIn(0, displayValues.lastIndex)
                    val safeListIndex = (safeDisplayIndex - 1).coerceAtLeast(0)
                    val centeredValue = displayValues[safeDisplayIndex]

                    // Blanks are never reported, and neither is the value already selected, so
                    // snapping back onto the current value does not call onSelect again.
                    if (centeredValue != scrollSentinel && centeredValue != latestSelected) {
                        latestOnSelect.invoke(centeredValue)
                    }

                    // The snap animation is itself a scroll, so this collector runs again when it
                    // ends. By then the index matches and the offset is 0, so no further animation
                    // starts.
                    if (listState.firstVisibleItemIndex != safeListIndex || listState.firstVisibleItemScrollOffset != 0) {
                        listState.animateScrollToItem(safeListIndex)
                    }
                }
            }
    }
    // Three rows tall, so the middle row lines up with the highlight box, which is drawn first and
    // sits behind the list.
    Box(modifier = modifier.height(itemHeight * 3)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .align(Alignment.Center)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.bgPage)
        )
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = flingBehavior
        ) {
            itemsIndexed(
                items = displayValues
            ) { _, value ->
                val isSelected = value == selected

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .clickable { if (value != scrollSentinel) onSelect(value) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (value == scrollSentinel) {
                            ""
                        } else {
                            "$value$suffix"
                        },
                        color = if (isSelected) {
                            AppColor.textMain
                        } else {
                            AppColor.placeholder
                        },
                        fontSize = if (isSelected) {
                            selectedFontSize
                        } else {
                            normalFontSize
                        },
                        fontWeight = if (isSelected) {
                            selectedFontWeight
                        } else {
                            AppTypography.weightRegular
                        },
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
