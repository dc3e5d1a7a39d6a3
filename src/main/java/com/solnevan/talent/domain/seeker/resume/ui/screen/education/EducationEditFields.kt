/*
 * Two stateless Compose rows for the education edit form: a single tappable picker row and a
 * start-to-end date row. Both share the same label size, 14dp gap, 42dp minimum content height,
 * divider padding and colors. A blank value, including a whitespace-only one, shows its
 * placeholder in the placeholder color. Callers own the values and react through the click
 * callbacks.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppTypography

/** 单行选择项：标题 + 一行内容 + 箭头，非末项时带底部分隔线。 */
@Composable
fun EduPickerRow(
    label: String,
    value: String,
    placeholder: String,
    isLast: Boolean = false,
    onClick: () -> Unit,
) {
    // The whole column is clickable, so tapping the label, the value or the divider padding all
    // fire onClick.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Text(label, color = eduLabel, fontSize = AppTypography.size18)
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 42.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes the remaining width so the arrow stays at the right edge. For
            // example, a value of "  " counts as blank and shows the placeholder.
            Text(
                text = value.ifBlank { placeholder },
                modifier = Modifier.weight(1f),
                color = if (value.isBlank()) eduPlaceholder else eduText,
                fontSize = AppTypography.size22,
                maxLines = 1,
            )
            AppRightArrow()
        }
        // isLast defaults to false, so only the final row in a group needs to pass true. That
        // drops the divider along with its 46dp of vertical padding.
        if (!isLast) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 20.dp, bottom = 26.dp),
                color = eduLine,
            )
        }
    }
}

/** 在校时间（入学 → 毕业）：双端时间串 + 单一箭头 + 底部分隔线。点两端分别编辑。 */
@Composable
fun EduDateRow(
    startDate: String,
    endDate: String,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    label: String = "在校时间",
    startPlaceholder: String = "入学时间",
    endPlaceholder: String = "毕业时间",
) {
    // Unlike EduPickerRow, the column itself is not clickable; only the two date boxes respond to
    // taps.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(label, color = eduLabel, fontSize = AppTypography.size18)
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 42.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both halves get equal width through weight(1f), and the tap target is the whole box
            // rather than just the text.
            Box(modifier = Modifier.weight(1f).clickable(onClick = onStartClick), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = startDate.ifBlank { startPlaceholder },
                    color = if (startDate.isBlank()) eduPlaceholder else eduText,
                    fontSize = AppTypography.size22,
                    maxLines = 1,
                )
            }
            // The separator and the trailing arrow have no click handler, so tapping them does
            // nothing.
            Text("至", modifier = Modifier.padding(horizontal = 18.dp), color = eduLabel, fontSize = AppTypography.size22)
            Box(modifier = Modifier.weight(1f).clickable(onClick = onEndClick), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = endDate.ifBlank { endPlaceholder },
                    color = if (endDate.isBlank()) eduPlaceholder else eduText,
                    fontSize = AppTypography.size22,
                    maxLines = 1,
                )
            }
            AppRightArrow()
        }
        // The divider is always drawn, because this row has no isLast option.
        HorizontalDivider(
            modifier = Modifier.padding(top = 20.dp, bottom = 26.dp),
            color = eduLine,
        )
    }
}
