/*
 * Lays out the body of a year-and-month range picker: a label row, scrolling number columns for
 * start year, start month, end year and end month, and a bottom row with the save action. Every
 * selection lives in mutable state passed in by the caller. The columns write into that state, and
 * the save button reads it back when pressed. When the "current" toggle is offered and checked, a
 * text block replaces the end columns and the range is confirmed with that flag set. Otherwise an
 * optional validator runs first, and its message is shown instead of confirming.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppTypography

/**
 * The function reads and writes the state holders but never creates them, so the picked values
 * stay with the caller. validateBeforeConfirm returns an error message or null, and is only
 * consulted when showCurrentToggle is false.
 */
@Composable
internal fun ColumnScope.TimeRangePickerDialogColumnContent(
    showCurrentToggle: Boolean,
    primaryColor: Color,
    validateBeforeConfirm: ((Int, Int, Int, Int) -> String?)?,
    onConfirm: (Int, Int, Int, Int, Boolean) -> Unit,
    startLabel: String,
    labelColor: Color,
    endLabel: String,
    years: List<Int>,
    clampEndYearOnStartSelect: Boolean,
    activeItemColor: Color,
    inactiveItemColor: Color,
    activeItemFontSize: TextUnit,
    inactiveItemFontSize: TextUnit,
    months: List<Int>,
    startYState: MutableIntState,
    endYState: MutableIntState,
    startMState: MutableIntState,
    currentState: MutableState<Boolean>,
    currentText: String,
    endMState: MutableIntState,
    checkboxBorderColor: Color,
    errorState: MutableState<String?>,
    errorTextColor: Color,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 14.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            Text(startLabel, color = labelColor, fontSize = AppTypography.size14)
            Text(endLabel, color = labelColor, fontSize = AppTypography.size14)
        }
        // The four number columns each take weight 1. When the current text replaces the two end
        // columns, its box takes weight 2, so the start columns keep the same width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
        ) {
            // Picking a start year can drag the end year forward. For example, with end at 2018
            // and clamping on, choosing 2021 sets the end to 2021. With clamping off, the end
            // state keeps the earlier year.
            TimeRangeNumberColumn(
                years,
                startYState.intValue,
                { it: Int -> "${it}年" },
                { it: Int ->
                    startYState.intValue = it
                    // Keep the end year from falling before the newly chosen start year
                    if (clampEndYearOnStartSelect && endYState.intValue < it) {
                        endYState.intValue = it
                    }
                },
                activeItemColor,
                inactiveItemColor,
                activeItemFontSize,
                inactiveItemFontSize,
                Modifier.weight(1f),
            )
            TimeRangeNumberColumn(
                months,
                startMState.intValue,
                { it: Int -> "${it}月" },
                { it: Int -> startMState.intValue = it },
                activeItemColor,
                inactiveItemColor,
                activeItemFontSize,
                inactiveItemFontSize,
                Modifier.weight(1f),
            )
            // The end columns are hidden only when the toggle is both offered and checked. If
            // currentState is true but showCurrentToggle is false, the end columns still show.
            if (showCurrentToggle && currentState.value) {
                Box(
                    modifier = Modifier
                        .weight(2f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        currentText,
                        color = primaryColor,
                        fontSize = AppTypography.size20,
                        fontWeight = AppTypography.weightSemiBold,
                    )
                }
            } else {
                // The end-year list drops years before the start, and the shown value is raised to
                // the start because endYState may still hold an earlier year. With years 2018 to
                // 2024, start 2020 and end state 2019, the list is 2020 to 2024 and 2020 is
                // highlighted, while the state stays 2019 until the user picks.
                val endYears = years.filter { it >= startYState.intValue }
                val clampedEndY = endYState.intValue.coerceAtLeast(startYState.intValue)
                TimeRangeNumberColumn(
                    endYears,
                    clampedEndY,
                    { it: Int -> "${it}年" },
                    { it: Int -> endYState.intValue = it },
                    activeItemColor,
                    inactiveItemColor,
                    activeItemFontSize,
                    inactiveItemFontSize,
                    Modifier.weight(1f),
                )
                TimeRangeNumberColumn(
                    months,
                    endMState.intValue,
                    { it: Int -> "${it}月" },
                    { it: Int -> endMState.intValue = it },
                    activeItemColor,
                    inactiveItemColor,
                    activeItemFontSize,
                    inactiveItemFontSize,
                    Modifier.weight(1f),
                )
            }
        }
        // This branch confirms directly, with no validator call and no error text.
        if (showCurrentToggle) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TimeRangeCheckToggle(
                    currentState.value,
                    primaryColor,
                    checkboxBorderColor,
                    { checked: Boolean -> currentState.value = checked },
                )
                Text(currentText, color = labelColor, fontSize = AppTypography.size15)
                Spacer(Modifier.weight(1f))
                TimeRangeSaveButton(
                    "保存",
                    primaryColor,
                    Modifier.height(44.dp),
                    {
                        // The end values are sent even while the end columns are hidden, so they
                        // carry whatever was last picked. The end year is raised to at least the
                        // start year.
                        onConfirm(
                            startYState.intValue,
                            startMState.intValue,
                            endYState.intValue.coerceAtLeast(startYState.intValue),
                            endMState.intValue,
                            currentState.value,
                        )
                    },
                )
            }
        } else {
            // The message stays visible until errorState changes. This function only sets it and
            // never clears it.
            errorState.value?.let { err ->
                Text(
                    err,
                    modifier = Modifier.padding(top = 8.dp),
                    color = errorTextColor,
                    fontSize = AppTypography.size13,
                )
            }
            TimeRangeSaveButton(
                "保存",
                primaryColor,
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(50.dp),
                {
                    // With no validator, err is null and the range is confirmed. The validator
                    // sees the same raised end year that onConfirm would receive.
                    val err = validateBeforeConfirm?.invoke(
                        startYState.intValue,
                        startMState.intValue,
                        endYState.intValue.coerceAtLeast(startYState.intValue),
                        endMState.intValue,
                    )
                    if (err != null) {
                        errorState.value = err
                    } else {
                        // The current flag is always false here because this branch has no toggle.
                        onConfirm(
                            startYState.intValue,
                            startMState.intValue,
                            endYState.intValue.coerceAtLeast(startYState.intValue),
                            endMState.intValue,
                            false,
                        )
                    }
                },
            )
        }
    }
}
