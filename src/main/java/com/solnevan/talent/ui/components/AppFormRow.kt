/*
 * Builds tappable form rows: a label, a single-line value that falls back to a grey placeholder
 * when blank, and an optional right arrow. The second overload and AppSelectField only rename or
 * drop parameters and pass everything to the full AppFormRow, so layout changes belong in that one
 * function.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 行尾的灰色右箭头，表示可点击进入下一级。 */
@Composable
fun AppRightArrow(modifier: Modifier = Modifier) {
    // The caller's modifier comes before size, so it can add padding while the icon itself stays
    // 16dp.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
        contentDescription = null,
        tint = AppColor.placeholder,
        modifier = modifier.size(16.dp),
    )
}

/**
 * 表单选择行：左侧标题，右侧为已选值（为空时显示 [placeholder]），行尾可带箭头，整行可点。
 * [labelWidth] 给出时标题定宽、值左对齐，否则值右对齐。
 */
@Composable
fun AppFormRow(
    label: String,
    value: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    labelFontSize: TextUnit = AppTypography.size15,
    valueFontSize: TextUnit = AppTypography.size15,
    labelWidth: Dp? = null,
    weightBold: Boolean = false,
    arrow: Boolean = true,
    onClick: () -> Unit,
) {
    // No horizontal padding is added here, so callers supply side margins through modifier; the
    // whole row is clickable and at least 52dp high.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed labelWidth lines up values in a column across rows; without it the label takes
        // only its own width.
        Text(
            text = label,
            modifier = if (labelWidth != null) Modifier.width(labelWidth) else Modifier,
            color = AppColor.textMain,
            fontSize = labelFontSize,
            fontWeight = if (weightBold) AppTypography.weightBold else AppTypography.weightRegular,
        )
        // Blank includes whitespace, so a value of two spaces shows the placeholder in placeholder
        // colour; long values are cut to one line with an ellipsis.
        Text(
            text = value.ifBlank { placeholder },
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
            fontSize = valueFontSize,
            textAlign = if (labelWidth != null) TextAlign.Start else TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // arrow = false drops the icon and its 6dp start gap together.
        if (arrow) AppRightArrow(Modifier.padding(start = 6.dp))
    }
}

/** 同 [AppFormRow]，以 title / titleWidth 命名标题。 */
@Composable
fun AppFormRow(
    title: String,
    value: String,
    placeholder: String,
    valueFontSize: TextUnit = AppTypography.size15,
    titleWidth: Dp? = null,
    onClick: () -> Unit,
) = AppFormRow(label = title, value = value, placeholder = placeholder, valueFontSize = valueFontSize, labelWidth = titleWidth, onClick = onClick)

/** 卡片内的选择字段。 */
@Composable
fun AppSelectField(label: String, value: String, placeholder: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    AppFormRow(label = label, value = value, placeholder = placeholder, modifier = modifier, onClick = onClick)
