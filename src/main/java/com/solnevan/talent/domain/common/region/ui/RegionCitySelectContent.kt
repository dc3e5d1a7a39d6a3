/*
 * Renders a city picker screen in either single or multi selection mode, driven by the view
 * model's state flow. Effects keyed on the include flags and the keyword start loading and
 * searching. A letter-to-position map is derived from the loaded groups so that either layout can
 * jump the shared list to a letter. In multi mode, the selection is kept locally: it is seeded
 * from the initial ids once data arrives, then toggled up to a cap. Single mode only tracks a
 * pending city.
 */
package com.solnevan.talent.domain.common.region.ui

import android.widget.Toast
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

val CityPrimary = Color(0xFFFC5743)

/**
 * The getter reads the theme, so this value can only be read inside a composable.
 */
val CityChipSelectedBg: Color
    @Composable get() = AppColor.primarySoft

val CityChipUnselectedBg: Color
    @Composable get() = AppColor.bgInput

@Composable
fun RegionCitySelectContent(
    mode: String = "single",
    initialSelectedIds: List<Int> = emptyList(),
    maxCount: Int = 9,
    includeProvince: Boolean = false,
    includeAll: Boolean = false,
    includeSelectableLevel: Boolean = true,
    showProvinces: Boolean = false,
    title: String = "选择城市",
    onBack: () -> Unit,
    onSelect: (CityItem) -> Unit = {},
    onConfirm: (ids: String, names: String) -> Unit = { _, _ -> },
    viewModel: RegionCitySelectViewModel = hiltViewModel(),
) {
    val cityState by viewModel.state.collectAsState()
    // Any mode string other than "multi" falls through to the single layout.
    val isMultiple = mode == "multi"
    var keyword by remember { mutableStateOf("") }
    var selectedItems by remember { mutableStateOf<List<CityItem>>(emptyList()) }
    var pendingSingleCity by remember { mutableStateOf<String?>(null) }
    // Rebuilt only when the selectedItems list is replaced; membership is by areaId.
    val selectedIds = remember(selectedItems) { selectedItems.map { it.areaId }.toSet() }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Maps each upper-cased initial to its position in the list; every letter group takes two entries
    val indexMap = remember(cityState.data, cityState.recentCity, showProvinces) {
        // Header rows (recent city, provinces when shown, hot areas) each push group positions
        // down by one; with a recent city and hot areas present, groups A and B map to 2 and 4.
        buildMap {
            var idx = 0
            if (cityState.recentCity != null) idx++
            if (showProvinces && !cityState.data?.provinces.isNullOrEmpty()) idx++
            if (!cityState.data?.hotAreas.isNullOrEmpty()) idx++
            cityState.data?.areas?.forEach { area ->
                put(area.char.uppercase(), idx)
                idx += 2
            }
        }
    }

    LaunchedEffect(includeProvince, includeAll, includeSelectableLevel) {
        viewModel.load(includeProvince, includeAll, includeSelectableLevel)
    }

    // Also runs on first composition, so a search with an empty keyword accompanies the initial
    // load.
    LaunchedEffect(keyword, includeProvince, includeAll, includeSelectableLevel) {
        viewModel.search(keyword, includeProvince, includeAll, includeSelectableLevel)
    }

    // Re-runs whenever data changes and then replaces any selection made since with the matches
    // for the initial ids.
    LaunchedEffect(cityState.data, initialSelectedIds) {
        if (isMultiple && initialSelectedIds.isNotEmpty() && cityState.data != null) {
            val allItems = buildList {
                cityState.recentCity?.let { add(it) }
                cityState.data?.hotAreas?.let { addAll(it) }
                cityState.data?.areas?.forEach { group -> addAll(group.list) }
            }
            // Results follow the order of initialSelectedIds, and an id may match areaId or
            // cityId; the first hit among recent, hot, then grouped cities wins. Unmatched ids are
            // dropped, and if nothing matches, the selection stays as it was.
            val items = initialSelectedIds.mapNotNull { id ->
                allItems.find { it.areaId == id || it.cityId == id }
            }
            if (items.isNotEmpty()) selectedItems = items
        }
    }

    AppScreenScaffold(title = title, onBack = onBack, containerColor = AppColor.bgCard) {
        val context = LocalContext.current
        if (isMultiple) {
            // A tap toggles by areaId, and removing is always allowed; with maxCount 9 and nine
            // chosen, a new tap only shows a toast.
            CityGridLayout(
                cityState = cityState, viewModel = viewModel, maxCount = maxCount,
                selectedIds = selectedIds,
                onSelect = { item ->
                    val current = selectedItems
                    val alreadySelected = current.any { it.areaId == item.areaId }
                    if (alreadySelected) selectedItems = current.filter { it.areaId != item.areaId }
                    else if (current.size < maxCount) selectedItems = current + item
                    else Toast.makeText(context, String.format("最多选择%d个", maxCount), Toast.LENGTH_SHORT).show()
                },
                onConfirm = onConfirm,
                keyword = keyword, onKeywordChange = { keyword = it },
                listState = listState,
                showProvinces = showProvinces, indexMap = indexMap, scope = scope,
            )
        } else {
            // Single mode ignores selectedItems and keeps only the pending city name between taps.
            SingleCityLayout(
                pendingCityState = pendingSingleCity, onSelectedChange = { item -> pendingSingleCity = item },
                onSelect = onSelect,
                keyword = keyword, onKeywordChange = { keyword = it },
                listState = listState,
                showProvinces = showProvinces, indexMap = indexMap, scope = scope, cityState = cityState,
            )
        }
    }
}
