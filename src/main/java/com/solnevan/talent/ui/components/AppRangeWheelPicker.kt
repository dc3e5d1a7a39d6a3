/*
 * Renders scrolling wheel pickers of integers on a LazyColumn. Blank padding rows come before the
 * values, so value i sits in the centre highlight row whenever item i is the first visible one.
 * AppRangeWheelPicker pairs a min column with a max column. The max list is derived from the
 * selected min, either through maxValuesForMin or by adding minGap to each min and keeping those
 * above it. It reads the selection from its parameters and reports each tap, each scroll coming to
 * rest and any clamping of its inputs through onValueChange. SnapIntColumn keeps its own selected
 * value and re-syncs it when the caller's selected changes.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppText
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Shows the min and max columns side by side and reports each new (min, max) pair through
 * onValueChange. Nothing here stores the selection, so the caller must feed those values back as
 * minValue and maxValue. The height and the highlight row follow leftVisibleRows and
 * leftPaddingRows for both columns; the right-side counts only shape the max column's blank rows.
 */
@Composable
fun AppRangeWheelPicker(
    minValue: Int,
    maxValue: Int,
    minValues: List<Int>,
    modifier: Modifier = Modifier,
    minGap: Int = 1000,
    itemHeight: Dp = 64.dp,
    leftVisibleRows: Int = 5,
    rightVisibleRows: Int = 5,
    leftPaddingRows: Int = 2,
    rightPaddingRows: Int = 2,
    label: (Int) -> String = { value -> "${value / 1000}k" },
    maxValuesForMin: ((Int) -> List<Int>)? = null,
    followMinWithGap: Boolean = false,
    bgColor: Color = AppColor.bgCard,
    shape: Shape = RoundedCornerShape(8.dp),
    showInputBackground: Boolean = true,
    onValueChange: (minValue: Int, maxValue: Int) -> Unit
) {
    // With no min values there is nothing to index, so nothing is drawn and no callback fires.
    if (minValues.isEmpty()) return

    val normalizedMin = minValue.coerceIn(minValues.first(), minValues.last())
    // Elvis binds looser than the call chain, so map and filter apply only to the fallback built
    // from minValues; a list from maxValuesForMin is used as returned. Example: minValues [0,
    // 1000, 2000], minGap 1000 and min 1000 give [1000, 2000, 3000], filtered to [2000, 3000].
    val maxValues = remember(normalizedMin, minValues, maxValuesForMin, minGap) {
        maxValuesForMin?.invoke(normalizedMin) ?: minValues
            .map { it + minGap }
            .filter { it > normalizedMin }
    }
    // An empty max list, for example when maxValuesForMin returns none, also draws nothing.
    if (maxValues.isEmpty()) return

    // Snaps an incoming max onto the list: it is kept if present, clamped to either end, or
    // otherwise raised to the first entry not below it. Example: [3000, 4000, 5000] with maxValue
    // 3500 gives 4000.
    val normalizedMax = remember(maxValue, maxValues) {
        when {
            maxValue in maxValues -> maxValue
            maxValue <= maxValues.first() -> maxValues.first()
            maxValue >= maxValues.last() -> maxValues.last()
            else -> maxValues.firstOrNull { it >= maxValue } ?: maxValues.last()
        }
    }
    // A clamped min that is not in the list aligns to the next larger entry.
    val minIndex = minValues.indexOfFirst { it >= normalizedMin }.coerceAtLeast(0)
    // Every branch above takes normalizedMax from maxValues, so this lookup finds it.
    val maxIndex = maxValues.indexOf(normalizedMax).coerceAtLeast(0)
    // The initial index centres the selected value on first composition, because the blank padding
    // rows push value i to the centre when item i is first visible.
    val minListState = rememberLazyListState(initialFirstVisibleItemIndex = minIndex)
    val maxListState = rememberLazyListState(initialFirstVisibleItemIndex = maxIndex)
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // These flags are recreated as false whenever the target index or list changes, and turn true
    // only after the effects below finish scrolling. The scroll-stop collectors ignore events
    // while a flag is false, so programmatic scrolling reports no selection.
    var minAligned by remember(minIndex, minValues) { mutableStateOf(false) }
    var maxAligned by remember(maxIndex, maxValues) { mutableStateOf(false) }

    // Sends a clamped pair back so the caller's state matches what the wheels show; when both
    // inputs were already valid nothing is sent, which avoids a callback loop.
    LaunchedEffect(normalizedMin, normalizedMax, minValue, maxValue) {
        if (normalizedMin != minValue || normalizedMax != maxValue) {
            onValueChange(normalizedMin, normalizedMax)
        }
    }

    // Re-centres the min wheel whenever the computed index or the list changes, for example after
    // the caller passes a new minValue.
    LaunchedEffect(minIndex, minValues) {
        minAligned = false
        minListState.scrollToItem(minIndex)
        minAligned = true
    }

    // Because minAligned is a key, this collector restarts once alignment finishes. snapshotFlow
    // first emits the current isScrollInProgress, which is false at rest, so that restart reports
    // the resting position at once. Later emissions fire each time a drag or fling stops.
    LaunchedEffect(minListState, itemHeightPx, minValues, normalizedMax, minAligned) {
        snapshotFlow { minListState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { inProgress ->
                if (minAligned && !inProgress) {
                    // The centred value index is the first visible item, plus one when the top
                    // item is scrolled more than half out. Example: itemHeightPx 128, first index
                    // 3 and offset 70 give 3 + round(0.55) = 4.
                    val index = (minListState.firstVisibleItemIndex +
                        (minListState.firstVisibleItemScrollOffset / itemHeightPx).roundToInt())
                        .coerceIn(0, minValues.lastIndex)
                    val newMin = minValues.getOrElse(index) { normalizedMin }
                    val newMaxValues = maxValuesForMin?.invoke(newMin) ?: minValues
                        .map { it + minGap }
                        .filter { it > newMin }
                    // Chooses the max to pair with the new min. An empty list falls back to newMin
                    // + minGap, which need not be in any list; the next composition normalizes it
                    // against the recomputed maxValues. Otherwise the old max is kept if still
                    // allowed, or moved to the first allowed value not below it. Example: allowed
                    // [3000, 4000] and old max 3500 give 4000.
                    val adjustedMax = when {
                        newMaxValues.isEmpty() -> newMin + minGap
                        // When the min changes, resets max to the smallest allowed value, whatever
                        // the previous max was.
                        followMinWithGap && newMin != normalizedMin -> newMaxValues.first()
                        normalizedMax in newMaxValues -> normalizedMax
                        normalizedMax <= newMin -> newMaxValues.first()
                        else -> newMaxValues.firstOrNull { it >= normalizedMax } ?: newMaxValues.last()
                    }
                    onValueChange(newMin, adjustedMax)
                }
            }
    }

    // Same resting-position logic for the max wheel. normalizedMin is a key, so the callback
    // always pairs the new max with the current min.
    LaunchedEffect(maxListState, itemHeightPx, maxValues, maxAligned, normalizedMin) {
        snapshotFlow { maxListState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { inProgress ->
                if (maxAligned && !inProgress) {
                    val index = (maxListState.firstVisibleItemIndex +
                        (maxListState.firstVisibleItemScrollOffset / itemHeightPx).roundToInt())
                        .coerceIn(0, maxValues.lastIndex)
                    onValueChange(normalizedMin, maxValues.getOrElse(index) { normalizedMax })
                }
            }
    }

    // Re-centres the max wheel when its index or list changes, including when a new min rebuilds
    // maxValues.
    LaunchedEffect(maxIndex, maxValues) {
        maxAligned = false
        maxListState.scrollToItem(maxIndex)
        maxAligned = true
    }

    // Fixes the total height at leftVisibleRows rows and clips both wheels to the given shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(leftVisibleRows * itemHeight)
            .padding(horizontal = 20.dp)
            .clip(shape)
            .background(bgColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(leftVisibleRows * itemHeight)
        ) {
            // The highlight sits leftPaddingRows rows from the top, the centre row of both
            // columns. It is drawn before the Row so it stays behind the labels.
            if (showInputBackground) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .align(Alignment.TopCenter)
                        .offset(y = itemHeight * leftPaddingRows) // 가운데 줄 위치
                        .background(AppColor.bgInput, RoundedCornerShape(3.dp))
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(leftVisibleRows * itemHeight)
            ) {
                // Taps on a min row compute the max the same way as the scroll collector, with one
                // difference: followMinWithGap resets the max to the smallest allowed value even
                // when the tapped min equals the current one.
                AppWheelColumn(
                    values = minValues,
                    selected = normalizedMin,
                    state = minListState,
                    itemHeight = itemHeight,
                    label = label,
                    scrollEnabled = true,
                    paddingRows = leftPaddingRows,
                    visibleRows = leftVisibleRows,
                    onSelect = { newMin ->
                        val newMaxValues = maxValuesForMin?.invoke(newMin) ?: minValues
                            .map { it + minGap }
                            .filter { it > newMin }
                        val adjustedMax = when {
                            newMaxValues.isEmpty() -> newMin + minGap
                            followMinWithGap -> newMaxValues.first()
                            normalizedMax in newMaxValues -> normalizedMax
                            normalizedMax <= newMin -> newMaxValues.first()
                            else -> newMaxValues.firstOrNull { it >= normalizedMax } ?: newMaxValues.last()
                        }
                        onValueChange(newMin, adjustedMax)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                )

                // A tapped max is paired with the current min unchanged.
                AppWheelColumn(
                    values = maxValues,
                    selected = normalizedMax,
                    state = maxListState,
                    itemHeight = itemHeight,
                    label = label,
                    scrollEnabled = true,
                    paddingRows = rightPaddingRows,
                    visibleRows = rightVisibleRows,
                    onSelect = { newMax ->
                        onValueChange(normalizedMin, newMax)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                )
            }
        }
    }
}

/**
 * Draws one wheel with paddingRows blank rows above the values, and enough blank rows below that
 * the last value can reach the centre row. The highlighted label follows the scroll position, not
 * the selected argument. Taps call onSelect and then animate the tapped row to the centre.
 */
@Composable
fun AppWheelColumn(
    values: List<Int>,
    selected: Int,
    state: LazyListState,
    itemHeight: Dp,
    label: (Int) -> String,
    modifier: Modifier = Modifier,
    scrollEnabled: Boolean = true,
    paddingRows: Int = 0,
    visibleRows: Int = 5,
    onSelect: (Int) -> Unit = {}
) {
    // Example: visibleRows 5 and paddingRows 2 leave 2 blank rows below, so 10 values make 14
    // items.
    val bottomPaddingRows = (visibleRows - paddingRows - 1).coerceAtLeast(0)
    val totalCount = values.size + paddingRows + bottomPaddingRows
    val coroutineScope = rememberCoroutineScope()
    // Reading firstVisibleItemIndex during composition makes the column recompose as the first
    // visible item changes, so the highlight moves while scrolling. The index is clamped into the
    // value range.
    val centerLine = remember(state.firstVisibleItemIndex, values.lastIndex) {
        state.firstVisibleItemIndex.coerceIn(0, values.lastIndex)
    }
    // Snapping makes a fling come to rest with an item aligned to the top, so the first visible
    // index names the centred value.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = state)

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(0.dp),
        flingBehavior = flingBehavior,
        userScrollEnabled = scrollEnabled
    ) {
        // Subtracting paddingRows from the item index gives the value index. Blank rows get a null
        // value, show an empty label and ignore taps.
        items(totalCount) { index ->
            val value = values.getOrNull(index - paddingRows)
            val selectedState = value?.let { it == values.getOrNull(centerLine) } ?: false
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .clickable {
                        if (value != null && scrollEnabled) {
                            onSelect(value)
                            coroutineScope.launch {
                                // Scrolling to the value index makes that item the first visible
                                // one, which by the padding places the tapped row in the centre.
                                state.animateScrollToItem(index - paddingRows)
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = value?.let(label).orEmpty(),
                    style = if (selectedState) AppText.amountLarge else AppText.body,
                    color = if (selectedState) AppColor.textPrimary else AppColor.textTertiary
                )
            }
        }
    }
}

/**
 * Single wheel that keeps its own selection, starting from the first selected value it receives.
 * It reports the centred value through onSelect on taps and whenever scrolling stops.
 */
@Composable
fun SnapIntColumn(
    values: List<Int>,
    selected: Int,
    itemHeight: Dp,
    visibleRows: Int,
    paddingRows: Int,
    label: (Int) -> String,
    modifier: Modifier = Modifier,
    scrollEnabled: Boolean = true,
    showInputBackground: Boolean = true,
    onSelect: (Int) -> Unit,
) {
    // remember has no key, so later changes to selected reach this state only through the sync
    // effect below.
    var internalSelected by remember { mutableStateOf(selected) }
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // A value missing from the list falls back to index 0.
    val selectedIndex = values.indexOf(internalSelected).coerceAtLeast(0)
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = selectedIndex
    )

    // 외부에서 selected 바뀌었을 때 동기화
    LaunchedEffect(selected) {
        // The jump is skipped during a user scroll so it does not fight the finger; the
        // scroll-stop collector then reports where that scroll ends.
        if (selected != internalSelected) {
            internalSelected = selected
            val index = values.indexOf(internalSelected).coerceAtLeast(0)
            if (!listState.isScrollInProgress) {
                listState.scrollToItem(index)
            }
        }
    }

    // Runs once on entering the composition and centres the selected index, unless a scroll is
    // already under way.
    LaunchedEffect(Unit) {
        if (!listState.isScrollInProgress) {
            listState.scrollToItem(selectedIndex)
        }
    }

    // 중앙 선택 처리
    LaunchedEffect(listState, itemHeightPx, values) {
        // The first emission is the current false state, so onSelect fires once on entry with the
        // value at the starting position. Only firstVisibleItemIndex is read, without rounding the
        // offset; this relies on the snap fling leaving the list aligned to whole rows.
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { inProgress ->
                if (!inProgress) {
                    val index = listState.firstVisibleItemIndex.coerceIn(0, values.lastIndex)
                    val newValue = values.getOrElse(index) { internalSelected }
                    internalSelected = newValue
                    onSelect(newValue)
                }
            }
    }

    Box(
        modifier = modifier.height(itemHeight * visibleRows)
    ) {
        // The highlight sits paddingRows rows down, the row that AppWheelColumn centres.
        if (showInputBackground) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .align(Alignment.TopCenter)
                    .offset(y = itemHeight * paddingRows)
                    .background(AppColor.bgInput, RoundedCornerShape(3.dp))
            )
        }
        // Taps update the local selection and report it straight away, before the animated scroll
        // ends.
        AppWheelColumn(
            values = values,
            selected = internalSelected,
            state = listState,
            itemHeight = itemHeight,
            label = label,
            scrollEnabled = scrollEnabled,
            paddingRows = paddingRows,
            visibleRows = visibleRows,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            onSelect = {
                internalSelected = it
                onSelect(it)
            }
        )
    }
}
