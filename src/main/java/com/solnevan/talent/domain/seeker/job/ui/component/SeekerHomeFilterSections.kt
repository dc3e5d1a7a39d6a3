/*
 * Renders the seeker home screen's filter groups in Compose: a generic chip group with a header,
 * and a salary group that adds free-form min and max wage inputs. Both put a "no limit" chip with
 * id 0 first and show chips four per row, cut down by visibleFilterOptions according to the
 * expanded flag. The salary group uses the generic group only for its header and hides that
 * group's chips, so the wage inputs sit between the header and the chips. The caller holds
 * selection, wage text and expansion, and gets changes back through the callbacks.
 */
package com.solnevan.talent.domain.seeker.job.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.filter.ui.component.FilterChipRows
import com.solnevan.talent.domain.common.filter.ui.component.FilterGroupHeader
import com.solnevan.talent.domain.common.filter.ui.component.FilterSalaryRangeInputs
import com.solnevan.talent.domain.common.filter.ui.component.visibleFilterOptions
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun SeekerSalaryFilterGroup(
    data: UniversalFilterData,
    selectedId: Int?,
    minWage: String,
    maxWage: String,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    onSalarySelect: (Int?) -> Unit,
    onMinWageChange: (String) -> Unit,
    onMaxWageChange: (String) -> Unit,
) {
    val source = data.salaryRange
    // The "no limit" chip is selected only when no preset is chosen and both wage fields are
    // blank; typing "5000" as minWage clears it even while selectedId is null.
    val isAllSelected = selectedId == null && minWage.isBlank() && maxWage.isBlank()
    // With showOptions set to false only the header is drawn, while its expand toggle still drives
    // the chips rendered below.
    SeekerFilterGroup(
        title = "薪资范围",
        options = source,
        selectedId = selectedId,
        onSelect = onSalarySelect,
        isAllSelected = isAllSelected,
        expanded = expanded,
        onToggleExpanded = onToggleExpanded,
        showOptions = false,
    )
    FilterSalaryRangeInputs(
        minWage = minWage,
        maxWage = maxWage,
        onMinWageChange = onMinWageChange,
        onMaxWageChange = onMaxWageChange,
    )
    // The "no limit" entry is added again here because the header group's own chip list is hidden.
    val options = listOf(DictItem(0, "不限")) + source
    FilterChipRows(
        options = options.visibleFilterOptions(expanded),
        perRow = 4,
        label = { it.itemName },
        isSelected = { if (it.id == 0) isAllSelected else selectedId == it.id },
        onSelect = { item -> onSalarySelect(item.id.takeIf { it > 0 }) },
        maxItemHeight = 34.dp,
    )
    Spacer(modifier = Modifier.height(12.dp))
}

@Composable
internal fun SeekerFilterGroup(
    title: String,
    options: List<DictItem>,
    selectedId: Int?,
    onSelect: (Int?) -> Unit,
    isAllSelected: Boolean = selectedId == null,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    showOptions: Boolean = true,
) {
    // Id 0 is the "no limit" entry; selecting it reports a null selection.
    val allOptions = listOf(DictItem(0, "不限")) + options
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FilterGroupHeader(
            title = title,
            expandable = allOptions.size > 8,
            expanded = expanded,
            arrowSize = AppTypography.size10,
            onToggleExpanded = onToggleExpanded,
        )
        if (showOptions) {
            FilterChipRows(
                options = allOptions.visibleFilterOptions(expanded),
                perRow = 4,
                label = { it.itemName },
                isSelected = { if (it.id == 0) isAllSelected else selectedId == it.id },
                onSelect = { item -> onSelect(item.id.takeIf { it > 0 }) },
                maxItemHeight = 34.dp,
            )
        }
    }
}
