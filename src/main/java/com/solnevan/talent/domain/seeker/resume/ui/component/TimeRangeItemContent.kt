/*
 * Renders one row of a lazy list of integer choices and highlights the row whose value equals the
 * selected value. An instance is invoked once per index. It looks up the value at that index,
 * compares it with selected to choose the colour, size and weight, and passes the value to
 * onSelect when the row is tapped.
 */
package com.solnevan.talent.domain.seeker.resume.ui.component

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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppTypography

internal class TimeRangeItemContent(
    private val items: List<Int>,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    /** 選択肢の表示文言。 */
    private val label: (Int) -> String,
    private val activeFontSize: TextUnit,
    private val inactiveFontSize: TextUnit,
    private val activeColor: Color,
    private val inactiveColor: Color,
) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val value = items[index]
        // Selection is matched by value, not by position, so duplicate values in items are all
        // highlighted together.
        val isSelected = value == selected
        // Each row is a full-width tap target 48 dp tall, and the click reports the value rather
        // than the index.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable(onClick = { onSelect(value) }),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label(value),
                color = if (isSelected) activeColor else inactiveColor,
                fontSize = if (isSelected) activeFontSize else inactiveFontSize,
                fontWeight = if (isSelected) AppTypography.weightSemiBold else AppTypography.weightRegular,
            )
        }
    }
}
