/*
 * Draws a 44dp-high row of text tabs, one per title, and sends taps back through onSelect without
 * storing the selection itself. The caller owns selectedIndex and must update it for the highlight
 * to move. Each tab compares its own index with selectedIndex to choose its text color, its font
 * weight and the color of its underline bar.
 */
package com.solnevan.talent.domain.common.messages.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun InteractionCategoryTabs(
    titles: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // An empty list draws nothing at all, not even the 44dp background strip.
    if (titles.isEmpty()) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(AppColor.bgCard)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An out-of-range selectedIndex, such as -1, is not clamped, so no tab is highlighted.
        titles.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // The column has no width modifier, so each tab is only as wide as its text. The tap
            // target still covers the full 44dp height.
            Column(
                modifier = Modifier
                    .height(44.dp)
                    .clickable { onSelect(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer and the one after the text share the free height equally, so the
                // text sits centered above the 2dp bar.
                Spacer(Modifier.weight(1f))

                Text(
                    text = title,
                    color = if (selected) AppColor.textDark else AppColor.textSub,
                    fontSize = AppTypography.size14,
                    fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
                    maxLines = maxLines,
                    overflow = overflow
                )

                Spacer(Modifier.weight(1f))

                // The bar is drawn for every tab and is transparent when the tab is not selected,
                // so all tabs keep the same height and text position.
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(2.dp)
                        .background(
                            color = if (selected) AppColor.primary else Color.Transparent,
                            shape = RoundedCornerShape(1.dp)
                        )
                )
            }

            // Gaps go only between tabs. For example, three titles get two 24dp gaps and none
            // after the last tab.
            if (index < titles.lastIndex) {
                Spacer(Modifier.width(24.dp))
            }
        }
    }
}
