/*
 * Shows the cities of one CharGroup as a CitySection with no title, for use inside a lazy list
 * item. Each tap first goes to the view model's rememberCity and then to handleCitySelect. The
 * caller owns the selection list in selectedItems. This class reads that list only when a tap
 * happens and writes back whatever list handleCitySelect hands to onMultiUpdate.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.model.CharGroup
import com.solnevan.talent.domain.common.model.CityItem

internal class CharGroupCitiesContent(
    private val group: CharGroup,
    private val selectedIds: Set<Int>,
    private val isMultiple: Boolean,
    private val viewModel: RegionCitySelectViewModel,
    private val maxSelect: Int,
    private val onSingleSelect: (CityItem) -> Unit,
    private val selectedItems: MutableState<List<CityItem>>
) {
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        // The remember keys cover every constructor input the callback uses except selectedItems.
        // That state is read at tap time, not captured, so it does not need to be a key.
        CitySection(
            title = null,
            cities = group.list,
            selectedIds = selectedIds,
            isMultiple = isMultiple,
            onSelect = remember(viewModel, isMultiple, maxSelect, selectedIds, onSingleSelect) { ::onCitySelected }
        )
    }

    private fun onCitySelected(city: CityItem) {
        // This runs on every tap, before any single or multiple selection logic, whatever the mode
        // or limit.
        viewModel.rememberCity(city)
        handleCitySelect(
            city = city,
            isMultiple = isMultiple,
            currentSelected = selectedItems.value,
            maxSelect = maxSelect,
            selectedIds = selectedIds,
            onSingle = onSingleSelect,
            onMultiUpdate = { next -> selectedItems.value = next }
        )
    }
}
