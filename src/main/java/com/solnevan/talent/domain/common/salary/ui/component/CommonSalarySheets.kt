/*
 * Provides a bottom sheet and an inline control for picking salary, built on the shared wheel
 * components. The expected-salary sheet and the register control pick a min/max pair from fixed
 * lists in steps of thousands. The job sheet also picks a pay unit when jobType is not 1, or a
 * month count when it is 1, and its min list depends on which. Both sheets keep a draft selection
 * in remembered state seeded from their arguments and hand it out only through onConfirm on save,
 * while the register control holds no state and forwards every change. The private builders at the
 * end produce the min lists and, for a given min, the allowed max values.
 */
package com.solnevan.talent.domain.common.salary.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.util.SalaryFormatter
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppRangeWheelPicker
import com.solnevan.talent.ui.components.AppWheelColumn
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Each id selects a value list in partTimeSalaryValues and is returned with its name from the job
 * sheet; the name is what the unit wheel shows.
 */
private val wageUnits = listOf(
    SalaryOption(533, "元/时"),
    SalaryOption(534, "元/天"),
    SalaryOption(535, "元/周"),
    SalaryOption(536, "元/月"),
)

/**
 * Thirteen month counts, 12 through 24; the job sheet falls back to 12 when its initial month is
 * outside this range.
 */
private val salaryMonths = (12..24).toList()
/**
 * 48 minimum values, 2000 through 49000 in steps of 1000.
 */
private val expectedSalaryMinValues = (2..49).map { it * 1000 }

@Composable
fun CommonExpectedSalarySheet(
    min: Int,
    max: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int) -> Unit,
) {
    // State is remembered without keys, so the arguments are read only on first composition. A min
    // off the list becomes 2000, and a max not above the resulting min becomes min + 1000, so
    // min=500, max=0 starts at 2000 and 3000.
    val currentMin = remember { mutableIntStateOf(if (min in expectedSalaryMinValues) min else expectedSalaryMinValues.first()) }
    val currentMax = remember { mutableIntStateOf(if (max > currentMin.intValue) max else currentMin.intValue + 1000) }
    AppBottomPanel(
        visible = true,
        title = "期望薪资",
        onCancel = onDismiss,
        onSave = { onConfirm(currentMin.intValue, currentMax.intValue) },
        height = 392.dp,
    ) {
        // Wheel moves only update the local state; nothing reaches the caller until save.
        AppRangeWheelPicker(
            minValue = currentMin.intValue,
            maxValue = currentMax.intValue,
            minValues = expectedSalaryMinValues,
            modifier = Modifier.padding(top = 10.dp),
            onValueChange = { nextMin, nextMax ->
                currentMin.intValue = nextMin
                currentMax.intValue = nextMax
            },
        )
    }
}

@Composable
fun CommonRegisterSalaryRangeControl(
    min: Int,
    max: Int,
    modifier: Modifier = Modifier,
    onValueChange: (Int, Int) -> Unit,
) {
    // The 44-value list depends on no argument, so it is built once and kept across
    // recompositions.
    val rangeMinValues = remember { registerSalaryMinValues() }

    // The selection shown is whatever the caller passes as min and max, and each change from the
    // wheels is forwarded unchanged.
    AppRangeWheelPicker(
        minValue = min,
        maxValue = max,
        minValues = rangeMinValues,
        maxValuesForMin = ::registerSalaryMaxValues,
        modifier = modifier,
        itemHeight = 58.dp,
        leftVisibleRows = 3,
        rightVisibleRows = 3,
        leftPaddingRows = 1,
        rightPaddingRows = 1,
        onValueChange = onValueChange,
    )
}

@Composable
fun CommonJobSalarySheet(
    jobType: Int,
    initialMin: Int,
    initialMax: Int,
    initialMonth: Int,
    initialUnitId: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int, Int, Int, String) -> Unit,
) {
    // An unknown initial unit id falls back to the first unit; the unit is kept and confirmed even
    // for jobType 1, where no unit wheel is shown.
    val currentUnit = remember {
        mutableStateOf(wageUnits.firstOrNull { it.id == initialUnitId } ?: wageUnits.first())
    }
    // Not remembered, so a change to currentUnit switches the min list on the next recomposition.
    val minValues = if (jobType == 1) fullTimeSalaryValues() else partTimeSalaryValues(currentUnit.value.id)
    val currentMin = remember { mutableIntStateOf(if (initialMin in minValues) initialMin else minValues.first()) }
    val currentMax = remember { mutableIntStateOf(initialMax) }
    val currentMonth = remember { mutableIntStateOf(if (initialMonth in salaryMonths) initialMonth else 12) }
    // For part-time jobs the max choices are the later entries of the same unit list.
    val fullTimeMaxValues = if (jobType == 1) {
        fullTimeMaxSalaryValues(currentMin.intValue)
    } else {
        minValues.filter { it > currentMin.intValue }
    }
    // These writes run during composition and realign the draft with the lists just built.
    // Full-time with initialMin 0 and initialMax 0 gives min 1000 and max 2000; a part-time min at
    // the top of its list leaves nothing larger, so max equals min.
    if (currentMin.intValue !in minValues) currentMin.intValue = minValues.first()
    if (currentMax.intValue !in fullTimeMaxValues) {
        currentMax.intValue = fullTimeMaxValues.firstOrNull() ?: currentMin.intValue
    }

    AppBottomPanel(
        visible = true,
        title = if (jobType == 1) "请选择月薪（单位：千元）" else "选择薪资",
        onCancel = onDismiss,
        onSave = {
            onConfirm(
                currentMin.intValue,
                currentMax.intValue,
                currentMonth.intValue,
                currentUnit.value.id,
                currentUnit.value.name,
            )
        },
        height = 360.dp,
    ) {
        // Five 52dp rows make a 260dp wheel area, and the highlight sits two rows down, on the
        // middle row.
        val itemHeight = 52.dp
        val visibleItems = 5
        val wheelHeight = itemHeight * visibleItems
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(wheelHeight)
                .padding(horizontal = 28.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shared highlight behind the centre row of all wheels
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(itemHeight)
                    .offset(y = itemHeight * 2)
                    .background(AppColor.bgPage, RoundedCornerShape(3.dp)),
            )
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Takes two shares of the row width against one for the unit wheel or 0.8 for the
                // month wheel. The part-time max function returns just the min when nothing larger
                // exists, matching the fallback applied above.
                AppRangeWheelPicker(
                    minValue = currentMin.intValue,
                    maxValue = currentMax.intValue,
                    minValues = minValues,
                    label = if (jobType == 1) SalaryFormatter::single else { value -> value.toString() },
                    modifier = Modifier.weight(2f),
                    itemHeight = itemHeight,
                    maxValuesForMin = if (jobType == 1) {
                        ::fullTimeMaxSalaryValues
                    } else {
                        { min -> minValues.filter { it > min }.ifEmpty { listOf(min) } }
                    },
                    showInputBackground = false,
                    bgColor = Color.Transparent,
                    shape = RectangleShape,
                    onValueChange = { nextMin, nextMax ->
                        currentMin.intValue = nextMin
                        currentMax.intValue = nextMax
                    },
                )
                if (jobType != 1) {
                    SalarySelectionWheel(
                        values = wageUnits.map { it.id },
                        selected = currentUnit.value.id,
                        modifier = Modifier.weight(1f),
                        label = { id -> wageUnits.firstOrNull { it.id == id }?.name.orEmpty() },
                        onSelected = { id ->
                            wageUnits.firstOrNull { it.id == id }?.let { unit ->
                                currentUnit.value = unit
                                // Switching unit resets the range to the first two values of the
                                // new list, for example 5 and 10 for 533, because the old numbers
                                // belong to a different scale.
                                val nextMinValues = partTimeSalaryValues(unit.id)
                                currentMin.intValue = nextMinValues.first()
                                currentMax.intValue = nextMinValues.drop(1).firstOrNull() ?: currentMin.intValue
                            }
                        },
                    )
                }
                if (jobType == 1) {
                    SalarySelectionWheel(
                        values = salaryMonths,
                        selected = currentMonth.intValue,
                        modifier = Modifier.weight(0.8f),
                        label = { month -> "${month}月" },
                        onSelected = { month -> currentMonth.intValue = month },
                    )
                }
            }
        }
    }
}

@Composable
private fun SalarySelectionWheel(
    values: List<Int>,
    selected: Int,
    modifier: Modifier = Modifier,
    label: (Int) -> String,
    onSelected: (Int) -> Unit,
) {
    val itemHeight = 52.dp
    // A selected value missing from values starts the wheel at index 0.
    val initialIndex = values.indexOf(selected).coerceAtLeast(minimumValue = 0)
    val listState = androidx.compose.foundation.lazy.rememberLazyListState(initialIndex)
    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }
    // Stays false while the wheel is being repositioned, so the stop listener below ignores that
    // scroll and cannot report a value the user did not pick.
    val readyToReport = remember { mutableStateOf(false) }

    // Restarts whenever the selection or the list changes and scrolls the wheel to the new index.
    LaunchedEffect(initialIndex, values) {
        readyToReport.value = false
        listState.scrollToItem(initialIndex)
        readyToReport.value = true
    }

    // When scrolling stops, report the item the wheel snapped to
    LaunchedEffect(listState, itemHeightPx, values, selected) {
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { isScrolling ->
                if (!readyToReport.value || isScrolling) return@collect
                // Rounds to the nearer item. With 52dp at density 2 (104px), first index 3 with
                // offset 60px passes the 52px half and gives index 4; the result is clamped to the
                // list bounds.
                val snappedIndex = (listState.firstVisibleItemIndex +
                    if (listState.firstVisibleItemScrollOffset >= itemHeightPx / 2f) 1 else 0)
                    .coerceIn(0, values.lastIndex)
                val snappedValue = values[snappedIndex]
                // Reporting only changes keeps a stop on the current value from calling back;
                // because selected is a key, a new selection restarts this collector.
                if (snappedValue != selected) {
                    onSelected(snappedValue)
                }
            }
    }

    // onSelected is also passed directly as onSelect, so a choice made in the column itself
    // reaches the caller without waiting for scrolling to stop.
    AppWheelColumn(
        values = values,
        selected = selected,
        state = listState,
        modifier = modifier.height(itemHeight * 5),
        itemHeight = itemHeight,
        paddingRows = 2,
        visibleRows = 5,
        label = label,
        onSelect = onSelected,
    )
}

// Steps of 1000 up to 30000, then steps of 5000 up to 100000
private fun fullTimeSalaryValues(): List<Int> = buildList {
    // Yields 44 values, 30 from 1000 to 30000 and then 14 from 35000 to 100000; the step switches
    // once 30000 itself has been added.
    var current = 1000
    while (current <= 100000) {
        add(current)
        current += if (current >= 30000) 5000 else 1000
    }
}

private fun fullTimeMaxSalaryValues(min: Int): List<Int> {
    // The limit is fixed from the starting step, so values stay below four times min plus that
    // step. Min 1000 gives 2000, 3000, 4000; min 10000 gives 11000 to 30000 by 1000, then 35000
    // and 40000; min 0 gives an empty list.
    var step = if (min >= 30000) 5000 else 1000
    val limit = min * 4 + step
    return buildList {
        var current = min + step
        while (current < limit) {
            add(current)
            step = if (current >= 30000) 5000 else 1000
            current += step
        }
    }
}

private fun partTimeSalaryValues(unitId: Int): List<Int> = when (unitId) {
    // List sizes per unit: 1000 values for 533, 995 for 534, 500 for 535 and 40 for 536; any other
    // id gets the 533 list.
    533 -> (5..5000 step 5).toList()
    534 -> (50..9990 step 10).toList()
    535 -> (100..50000 step 100).toList()
    536 -> (500..20000 step 500).toList()
    else -> (5..5000 step 5).toList()
}

private fun registerSalaryMinValues(): List<Int> = buildList {
    var current = 1000
    while (current <= 100000) {
        add(current)
        // For these multiples of 1000, current + 1000 > 30000 holds from 30000 on, so the sequence
        // equals the 44-value full-time list.
        val next = current + if (current + 1000 > 30000) 5000 else 1000
        current = next
    }
}

internal fun registerSalaryMaxValues(minValue: Int): List<Int> {
    // Differs from the full-time version in two ways: exactly 30000 starts with a 1000 step, and
    // the loop bound reads the changing step. Min 30000 gives 31000, then 36000 up to 121000 under
    // a bound of 125000; min 10000 gives 11000 to 30000, 35000, 40000.
    var step = if (minValue > 30000) 5000 else 1000
    return buildList {
        var current = minValue + step
        while (current < minValue * 4 + step) {
            add(current)
            step = if (current + 1000 > 30000) 5000 else 1000
            current += step
        }
    }
}
