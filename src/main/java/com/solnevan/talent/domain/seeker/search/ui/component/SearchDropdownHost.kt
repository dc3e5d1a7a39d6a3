/*
 * Shows one of two dropdown panels under the given top offset: the seeker filter selector, or a
 * grid for choosing a nearby distance. Both containers are always composed, and each gets a flag
 * that is true only when the mode matches it. They share onDismiss. The distance grid is built
 * from the UI state's filter data and reports each choice through onSelectNearbyDistance before it
 * closes.
 */
package com.solnevan.talent.domain.seeker.search.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.solnevan.talent.domain.common.filter.ui.component.CommonGridFilterDropdown
import com.solnevan.talent.domain.common.filter.ui.component.FilterDropdownContainer
import com.solnevan.talent.domain.common.filter.ui.component.GridFilterOption
import com.solnevan.talent.domain.seeker.job.ui.component.SeekerHomeFilterSelector
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.SeekerFilterHost
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchUiState

@Composable
fun SearchDropdownHost(
    mode: SearchDropdownMode,
    topOffset: Dp,
    uiState: SearchUiState,
    filterHost: SeekerFilterHost,
    onDismiss: () -> Unit,
    onSelectNearbyDistance: (Int, String, String) -> Unit
) {
    FilterDropdownContainer(
        mode == SearchDropdownMode.Filter,
        topOffset,
        onDismiss,
        0.85f
    ) {
        SeekerHomeFilterSelector(
            filterHost,
            onDismiss,
            onDismiss,
            false
        )
    }
    FilterDropdownContainer(mode == SearchDropdownMode.Nearby, topOffset, onDismiss) {
        // A null filterData or a null distance list gives an empty grid, and a missing itemValue
        // becomes an empty string.
        val distanceOptions = uiState.filterData?.distance.orEmpty()
            .map { item ->
                GridFilterOption(
                    id = item.id,
                    label = item.itemName,
                    value = item.itemValue.orEmpty()
                )
            }
        // The loading flag is set only while a load runs and no filter data is held yet. Clearing
        // reports (0, "", ""), the same as clicking a null option.
        CommonGridFilterDropdown(
            visible = true,
            title = "距离",
            items = distanceOptions,
            selectedId = uiState.selectedNearbyDistanceId,
            isLoading = uiState.isFilterLoading && uiState.filterData == null,
            error = uiState.filterErrorMessage,
            cityPlaceholder = "全城",
            emphasizeSelectedLabel = true,
            onClear = {
                onSelectNearbyDistance(0, "", "")
                onDismiss()
            },
            onItemClick = { option ->
                onSelectNearbyDistance(option?.id ?: 0, option?.label.orEmpty(), option?.value.orEmpty())
                onDismiss()
            }
        )
    }

}
