/*
 * Shows a bottom panel where the user picks a start and an end year and month, optionally with a
 * "present" flag, and reports the choice through onConfirm. The four picked numbers, the present
 * flag and an error message live in remembered state inside TimeRangePickerDialog. Each
 * TimeRangeNumberColumn writes a tap straight into that state. TimeRangeCheckToggle and the row
 * around it flip the flag. TimeRangeSaveButton first runs the optional validator and calls
 * onConfirm only when it returns null; otherwise the message is stored and shown above the button.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppCheckIcon
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar

@Composable
fun TimeRangePickerDialog(
    title: String,
    height: Dp,
    startLabel: String,
    endLabel: String,
    startYear: Int,
    startMonth: Int,
    endYear: Int,
    endMonth: Int,
    defaultStartMonth: Int,
    defaultEndMonth: Int,
    labelColor: Color,
    selectedColor: Color,
    unselectedColor: Color,
    selectedFontSize: TextUnit,
    unselectedFontSize: TextUnit,
    buttonColor: Color,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int, Int, Int, Boolean) -> Unit,
    showPresentOption: Boolean = false,
    isPresent: Boolean = false,
    endText: String = "至今",
    containerColor: Color = Color.Transparent,
    presentEnabled: Boolean = false,
    // Returns an error message to block confirming, or null when the range is valid
    validator: ((Int, Int, Int, Int) -> String?)? = null,
    errorColor: Color = Color.Unspecified
) {
    // The year is read once when the dialog enters composition. If it is Y, the list holds Y, Y-1
    // down to Y-45, which is 46 entries with the newest first.
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    val years = remember { (currentYear downTo currentYear - 45).toList() }
    val months = remember { (1..12).toList() }

    // A value of zero or below counts as unset and falls back to the current year or to the
    // default month. Because remember has no keys, these seeds are taken only once, so later
    // changes to startYear and the other inputs while the dialog stays composed are ignored.
    var introducedStartYear by remember { mutableIntStateOf(if (startYear > 0) startYear else currentYear) }
    var introducedStartMonth by remember { mutableIntStateOf(if (startMonth > 0) startMonth else defaultStartMonth) }
    // An unset end year copies the already resolved start year, so this line must stay after the
    // start year's declaration.
    var introducedEndYear by remember { mutableIntStateOf(if (endYear > 0) endYear else introducedStartYear) }
    var introducedEndMonth by remember { mutableIntStateOf(if (endMonth > 0) endMonth else defaultEndMonth) }
    // This is a local copy of isPresent. Toggling it tells the caller nothing until save is
    // pressed.
    var internalIsPresent by remember { mutableStateOf(isPresent) }
    // The message stays null until the first save. Each save then overwrites it with the
    // validator's result.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    AppMenuBottomPanel(
        visible = true,
        title = title,
        onCancel = onDismiss,
        height = height
    ) {
        // This fixed 215dp row splits into two equal halves through weight 1f, with a thin
        // separator between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(215.dp)
                .background(containerColor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = startLabel,
                    color = labelColor,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                // The row fills the height left under the label. The year and month lists each
                // scroll on their own.
                Row(modifier = Modifier.fillMaxSize()) {
                    TimeRangeNumberColumn(
                        values = years,
                        selected = introducedStartYear,
                        formatLabel = { "$it 年" },
                        onSelect = { introducedStartYear = it },
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        selectedFontSize = selectedFontSize,
                        unselectedFontSize = unselectedFontSize,
                        modifier = Modifier.weight(1f)
                    )
                    TimeRangeNumberColumn(
                        values = months,
                        selected = introducedStartMonth,
                        formatLabel = { "$it 月" },
                        onSelect = { introducedStartMonth = it },
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        selectedFontSize = selectedFontSize,
                        unselectedFontSize = unselectedFontSize,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            Box(
                modifier = Modifier
                    .height(54.dp)
                    .width(0.8.dp)
                    .background(AppColor.separator)
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = endLabel,
                    color = labelColor,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                // Only the end half gets this extra 32dp caption, so its lists start lower and
                // have less height than the start lists.
                if (showPresentOption) {
                    Text(
                        text = endText,
                        color = AppColor.textDisabled,
                        fontSize = AppTypography.size13,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .wrapContentHeight()
                            .padding(top = 6.dp)
                    )
                }
                // The end lists stay active while the present flag is set. Whatever end year and
                // month are selected are still passed to onConfirm.
                Row(modifier = Modifier.fillMaxSize()) {
                    TimeRangeNumberColumn(
                        values = years,
                        selected = introducedEndYear,
                        formatLabel = { "$it 年" },
                        onSelect = { introducedEndYear = it },
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        selectedFontSize = selectedFontSize,
                        unselectedFontSize = unselectedFontSize,
                        modifier = Modifier.weight(1f)
                    )
                    TimeRangeNumberColumn(
                        values = months,
                        selected = introducedEndMonth,
                        formatLabel = { "$it 月" },
                        onSelect = { introducedEndMonth = it },
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        selectedFontSize = selectedFontSize,
                        unselectedFontSize = unselectedFontSize,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        // With weights 1, 0.8 and 0.8, the toggle group starts about 38% across the width rather
        // than at the center.
        if (showPresentOption) {
            Row(
                modifier = Modifier.fillMaxWidth().height(54.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the text or padding flips the flag here. Tapping the box itself is taken
                // by the toggle's own clickable, so one tap flips the flag only once.
                Row(
                    modifier = Modifier
                        .weight(0.8f)
                        .padding(vertical = 2.dp, horizontal = 6.dp)
                        .clickable { internalIsPresent = !internalIsPresent },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    TimeRangeCheckToggle(
                        checked = internalIsPresent,
                        checkedColor = buttonColor,
                        borderColor = unselectedColor,
                        onCheckedChange = { internalIsPresent = it }
                    )
                    Text(
                        text = endText,
                        color = AppColor.textDisabled,
                        fontSize = AppTypography.size13,
                        modifier = Modifier
                            .padding(start = 4.dp, top = 1.dp)
                            .wrapContentHeight()
                    )
                }
                Spacer(modifier = Modifier.weight(0.8f))
            }
        }

        // The error text shows only while a validator message is held. A later valid save sets it
        // back to null.
        errorMessage?.let { message ->
            Text(
                text = message,
                color = errorColor,
                fontSize = AppTypography.size13,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // With no validator, message is always null, so every press confirms. If a validator
        // rejects, for example start month 5 and end month 3 of the same year, the message is
        // stored, onConfirm is skipped and the panel stays open with the same picks.
        TimeRangeSaveButton(
            text = "保存",
            containerColor = buttonColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(horizontal = 30.dp, vertical = 9.dp),
            onClick = {
                val finalEndYear = introducedEndYear
                val finalEndMonth = introducedEndMonth
                val message = validator?.invoke(
                    introducedStartYear,
                    introducedStartMonth,
                    finalEndYear,
                    finalEndMonth
                )
                errorMessage = message
                if (message == null) {
                    // The argument order is start year, start month, end year, end month, present
                    // flag. Nothing here closes the panel, so that is left to the onConfirm
                    // handler.
                    onConfirm(
                        introducedStartYear,
                        introducedStartMonth,
                        finalEndYear,
                        finalEndMonth,
                        internalIsPresent
                    )
                }
            }
        )
    }
}

/**
 * This checkbox is stateless: the caller owns checked. It shows a 22dp rounded square, filled with
 * checkedColor and showing the check icon when checked. Otherwise it has the card background and a
 * borderColor outline. A tap reports the negated value.
 */
@Composable
internal fun TimeRangeCheckToggle(
    checked: Boolean,
    checkedColor: Color,
    borderColor: Color,
    onCheckedChange: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(if (checked) checkedColor else AppColor.bgCard)
            .border(1.dp, if (checked) checkedColor else borderColor, RoundedCornerShape(4.dp))
            .clickable { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            AppCheckIcon(Modifier.size(14.dp))
        }
    }
}

/**
 * The caller's modifier comes before background and clickable. Padding passed in therefore sits
 * outside the painted rounded shape and outside the tappable area. In the dialog, the 30dp and 9dp
 * insets shrink the button inside its 54dp slot.
 */
@Composable
internal fun TimeRangeSaveButton(
    text: String,
    containerColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .background(containerColor, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = AppTypography.size17,
            fontWeight = AppTypography.weightSemiBold
        )
    }
}

/**
 * This is a plain scrolling list, not a snapping wheel: a value is chosen only by tapping its row.
 * A row is highlighted when it equals selected. A selected value not in values highlights nothing,
 * and equal values all highlight. The list does not scroll to the selected row, so it opens at the
 * first entry.
 */
@Composable
internal fun TimeRangeNumberColumn(
    values: List<Int>,
    selected: Int,
    formatLabel: (Int) -> String,
    onSelect: (Int) -> Unit,
    selectedColor: Color,
    unselectedColor: Color,
    selectedFontSize: TextUnit,
    unselectedFontSize: TextUnit,
    modifier: Modifier
) {
    LazyColumn(modifier = modifier) {
        items(values) { value ->
            val isSelected = value == selected
            // The color and font size switch together on the same equality test, so exactly the
            // matching rows change style.
            val labelColor = if (isSelected) selectedColor else unselectedColor
            val labelFontSize = if (isSelected) selectedFontSize else unselectedFontSize
            // The selected row is 36dp tall against 28dp for the others. Changing the selection
            // therefore shifts the rows below it by 8dp.
            Text(
                text = formatLabel(value),
                color = labelColor,
                fontSize = labelFontSize,
                modifier = Modifier
                    .height(if (isSelected) 36.dp else 28.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable { onSelect(value) },
                textAlign = TextAlign.Center
            )
        }
    }
}
