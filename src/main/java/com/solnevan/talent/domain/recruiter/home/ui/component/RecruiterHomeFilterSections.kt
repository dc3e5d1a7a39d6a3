/*
 * Renders one titled group of filter chips: a header with an optional expand toggle, any extra
 * header content, then the chips in rows. The caller owns both the expansion and the selection
 * state, passing them in and receiving toggle and select events back.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.filter.ui.component.FILTER_COLLAPSED_OPTION_COUNT
import com.solnevan.talent.domain.common.filter.ui.component.FilterChipRows
import com.solnevan.talent.domain.common.filter.ui.component.FilterGroupHeader
import com.solnevan.talent.domain.common.filter.ui.component.visibleFilterOptions
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun RecruiterFilterGroup(
    title: String,
    options: List<RecruiterFilterOption>,
    selectedId: Int?,
    noneSelected: Boolean,
    maxRows: Int = 2,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    onSelect: (Int?) -> Unit,
    headerExtra: @Composable () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        // The toggle appears only above 8 options, so a group of exactly 8 shows no arrow.
        FilterGroupHeader(
            title = title,
            expandable = options.size > 8,
            expanded = expanded,
            arrowSize = AppTypography.size12,
            onToggleExpanded = onToggleExpanded
        )
        // Sits between the header and the chips, and is empty by default.
        headerExtra()
        val visibleOptions = options.visibleFilterOptions(expanded)
        // This uses integer division, so maxRows must be positive. A null-id chip mirrors
        // noneSelected, while other chips match selectedId.
        FilterChipRows(
            options = visibleOptions,
            perRow = FILTER_COLLAPSED_OPTION_COUNT / maxRows,
            label = { it.name },
            isSelected = { it.id == null && noneSelected || it.id != null && selectedId == it.id },
            onSelect = { onSelect(it.id) }
        )
    }
}
