/*
 * Draws one row of a scrollable salary wheel. It looks up the value at the given index, styles it
 * as selected or not by comparing it with the current selection, and sends taps back through
 * onSelect. Padding rows hold edgeBlankValue, show no text and ignore taps.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

private class SalaryItemContent(
    private val items: List<Int>,
    private val selected: Int,
    private val itemHeight: Dp,
    private val edgeBlankValue: Int,
    private val onSelect: (Int) -> Unit,
    private val valueText: ((Int) -> String)?,
    private val suffix: String,
    private val selectedFontSize: TextUnit,
    private val normalFontSize: TextUnit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val value = items[index]
        // Selection is matched by value, not by index, so every row whose value equals selected is
        // styled as selected.
        val isSelected = value == selected
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .background(Color.Transparent)
                .clickable(enabled = value != edgeBlankValue) {
                    onSelect(value)
                },
            contentAlignment = Alignment.Center
        ) {
            // Labels are chosen in this order: blank row, then the custom formatter, then the
            // thousands shorthand, then the value plus suffix. With suffix "k", 45000 shows "45k",
            // and integer division means 45500 also shows "45k".
            val text = when {
                value == edgeBlankValue -> ""
                valueText != null -> valueText(value)
                suffix == "k" -> "${value / 1000}k"
                else -> "$value$suffix"
            }
            // Keeping the text to one line with no wrapping keeps each row within the fixed
            // itemHeight.
            Text(
                text = text,
                color = if (isSelected) AppColor.textMain else AppColor.placeholder,
                fontSize = if (isSelected) selectedFontSize else normalFontSize,
                fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightRegular,
                softWrap = false,
                maxLines = 1,
                textAlign = TextAlign.Center
            )
        }
    }
}
