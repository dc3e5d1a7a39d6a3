/*
 * Shows the hot city list as a titled CitySection inside a lazy list item, and routes taps the
 * same way as the other section classes in this package. The caller supplies the selected ids used
 * for highlighting, the mode, the limit and the shared selectedItems state. A tap records the city
 * through the view model and then defers to handleCitySelect.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.model.CityItem

internal class HotCitySectionContent(
    private val hot: List<CityItem>,
    private val selectedIds: Set<Int>,
    private val isMultiple: Boolean,
    private val viewModel: RegionCitySelectViewModel,
    private val maxSelect: Int,
    private val onSingleSelect: (CityItem) -> Unit,
    private val selectedItems: MutableState<List<CityItem>>
) {
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        // The callback is rebuilt only when one of its keys changes. selectedItems.value is read
        // when the tap happens, so a reused callback still sees the latest list.
        CitySection(
            title = "热门城市",
            cities = hot,
            selectedIds = selectedIds,
            isMultiple = isMultiple,
            onSelect = remember(viewModel, isMultiple, maxSelect, selectedIds, onSingleSelect) { ::onCitySelected }
        )
    }

    private fun onCitySelected(city: CityItem) {
        // The city is recorded before handleCitySelect runs, even if that call then ignores or
        // rejects the tap.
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
