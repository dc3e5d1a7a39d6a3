/*
 * Draws a title row with a clear action. Below it, the first matching state is shown: loading,
 * then error, then the options grid. The grid gets a synthetic unlimited option prepended and is
 * handed to FilterChipRows, which reports taps back through onItemClick.
 */
package com.solnevan.talent.domain.common.filter.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 下拉网格单选：标题行（带清除），首格为不限（[cityPlaceholder]，回调 null），其后每行 4 个选项。
 * 加载中显示进度，出错且无选项时显示错误文案。
 */
@Composable
fun CommonGridFilterDropdown(
    visible: Boolean,
    title: String,
    items: List<GridFilterOption>,
    selectedId: Int,
    isLoading: Boolean,
    error: String?,
    cityPlaceholder: String,
    emphasizeSelectedLabel: Boolean,
    onClear: () -> Unit,
    onItemClick: (GridFilterOption?) -> Unit,
) {
    // When hidden, nothing is composed at all.
    if (!visible) return
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold
            )
            Text(text = "清除", modifier = Modifier.clickable(onClick = onClear), color = AppColor.textSub, fontSize = AppTypography.size13)
        }
        when {
            // Loading takes priority over both an error and existing options.
            isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally), color = AppColor.primary)
            // The error shows only when there are no options; if options exist alongside an error,
            // the grid is shown instead. The grid starts with the unlimited cell, whose id is 0,
            // so selectedId 0 highlights it and tapping it reports null. With
            // emphasizeSelectedLabel set, the selected label gains a ✓ prefix.
            items.isEmpty() && !error.isNullOrBlank() -> Text(text = error, color = AppColor.placeholder, fontSize = AppTypography.size12)
            else -> FilterChipRows(
                options = listOf(GridFilterOption(0, cityPlaceholder, isUnlimited = true)) + items,
                perRow = 4,
                label = { if (emphasizeSelectedLabel && it.id == selectedId) "✓ ${it.label}" else it.label },
                isSelected = { it.id == selectedId },
                onSelect = { onItemClick(it.takeUnless { option -> option.isUnlimited }) }
            )
        }
    }
}
