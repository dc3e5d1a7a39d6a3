/*
 * Builds the first step of a job-creation form in Compose, bound directly to CreateJobViewModel's
 * mutable properties. StepOneForm reads jobType, categoryName, description and jobName on each
 * recomposition and writes back through button clicks and text callbacks. Editing the category and
 * description is handed off to callbacks the caller supplies. The remaining composables are
 * reusable row pieces: a card container, an indented divider, a selectable type button, a
 * clickable picker row and a text input row, with NumberInputRow adapting the text row to an Int
 * value.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Assignments in the click and change handlers only redraw the form if the view model's properties
 * are observable Compose state. The two picker rows never change the view model themselves; they
 * only call onPickCategory or onEditDescription.
 */
@Composable
fun StepOneForm(
    viewModel: CreateJobViewModel,
    onPickCategory: () -> Unit,
    onEditDescription: () -> Unit
) {
    JobFormCard {
        // The type selector and its trailing divider are hidden in edit mode, so jobType cannot be
        // changed from this form while editing.
        if (!viewModel.isEditMode) {
            Text(
                text = "招聘类型",
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(start = 16.dp, bottom = 15.dp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Selection comes from comparing jobType with the fixed codes 1 and 2. Any other
                // value, such as an unset default, leaves both buttons unselected until one is
                // tapped.
                TypeButton(
                    label = "社会全职",
                    selected = viewModel.jobType == 1,
                    modifier = Modifier.weight(1f),
                    onClick = { viewModel.jobType = 1 }
                )
                TypeButton(
                    label = "兼职招聘",
                    selected = viewModel.jobType == 2,
                    modifier = Modifier.weight(1f),
                    onClick = { viewModel.jobType = 2 }
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            JobFormDivider()
        }
        // ifBlank shows the prompt when the name is empty or only whitespace. isPlaceholder uses
        // the same isBlank test, so the grey colour and the prompt text always switch together.
        PickerRow(
            label = "职位类型",
            value = viewModel.categoryName.ifBlank { "选择职位类型" },
            isPlaceholder = viewModel.categoryName.isBlank(),
            onClick = onPickCategory
        )
        JobFormDivider()
        PickerRow(
            label = "职位描述",
            value = viewModel.description.ifBlank { "输入职位描述" },
            isPlaceholder = viewModel.description.isBlank(),
            onClick = onEditDescription
        )
        JobFormDivider()
        // take truncates rather than rejects, so pasting 25 characters keeps the first 20. The
        // text field itself sets no limit.
        TextInputRow(
            label = "职位名称",
            value = viewModel.jobName,
            placeholder = "输入职位名称",
            // Job name is capped at 20 characters
            onValueChange = { viewModel.jobName = it.take(20) }
        )
        // A notice row under the name input, led by a filled 16 dp circle that holds an
        // exclamation mark.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 4.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .background(AppColor.primary, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Turning off includeFontPadding removes Android's extra font padding, so the
                // glyph sits centred in the small circle.
                Text(
                    text = "!",
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            Text("职位名称、职位类型和工作城市发布后不可修改", color = AppColor.placeholder, fontSize = AppTypography.size13)
        }
    }
}

@Composable
fun JobFormCard(content: @Composable ColumnScope.() -> Unit) {
    // Passing content straight to Column lets callers use ColumnScope modifiers such as weight on
    // their children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

@Composable
fun JobFormDivider() {
    // The 16 dp start inset matches the rows' horizontal padding, so the line starts where row
    // text starts and runs to the right edge.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = AppColor.line
    )
}

@Composable
fun TypeButton(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier is applied first, so its weight sets the width before the fixed
    // height, fill, border and click handling. An unselected button draws a transparent border, so
    // only the colours change between states.
    Box(
        modifier = modifier
            .height(36.dp)
            .background(if (selected) AppColor.primarySoft else AppColor.bgPage, RoundedCornerShape(4.dp))
            .border(0.7.dp, if (selected) AppColor.primary else Color.Transparent, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            label,
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightMedium
        )
    }
}

@Composable
fun PickerRow(label: String, value: String, isPlaceholder: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the whole 81 dp row, including its side padding, responds
    // to taps. The height matches TextInputRow so both kinds of row line up.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(81.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the space left after the arrow, which pins the
        // arrow to the right edge. maxLines = 1 keeps a long description to a single line.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(label, color = AppColor.textSub, fontSize = AppTypography.size14)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                value,
                color = if (isPlaceholder) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size16,
                maxLines = 1
            )
        }
        AppRightArrow()
    }
}

@Composable
fun TextInputRow(
    label: String,
    value: String,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    // Uses the same 81 dp height and 16 dp padding as PickerRow, so input rows and picker rows
    // stack evenly in the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(81.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size14)
        Spacer(modifier = Modifier.height(7.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The placeholder is drawn in the same Box, underneath the text field, and disappears
            // once value has non-blank content. Whitespace-only input still shows it behind the
            // typed spaces.
            if (value.isBlank()) {
                Text(
                    text = placeholder,
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size16
                )
            }
            // The field is controlled: it shows only value, so typed edits appear only after
            // onValueChange writes the new text back into the caller's state.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
            )
        }
    }
}

@Composable
fun NumberInputRow(label: String, value: Int, placeholder: String, onValueChange: (Int) -> Unit) {
    // Values of zero or below become an empty string, so the placeholder shows instead of "0". Any
    // text that does not parse as an Int becomes 0, including empty text, "12a" or numbers beyond
    // Int range. For example, clearing "12" reports 0 and the placeholder returns. The number
    // keyboard only suggests digits.
    TextInputRow(
        label = label,
        value = if (value > 0) value.toString() else "",
        placeholder = placeholder,
        keyboardType = KeyboardType.Number,
        onValueChange = { onValueChange(it.toIntOrNull() ?: 0) }
    )
}
