/*
 * Renders a region picker as a fixed left column plus one or two right-hand columns, with the
 * caller owning the loaded lists and the selected ids. The left column lists an optional hot
 * entry, the main provinces, and an optional entry grouping the other regions. The composable
 * itself holds only whether the hot view or the other-regions view is open. Every click is passed
 * up through a callback. Picks that finish a selection invoke their own callback first and then
 * onComplete, while intermediate picks (province, non-municipality city, hot city) invoke only
 * their callback.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.theme.AppColor

/**
 * Ids are treated as unselected when they are zero or below; hotCities and currentCityName feed
 * only the hot view.
 */
@Composable
fun AddressRegionSelectContent(
    title: String = "城市选择",
    hotCities: List<CityItem> = emptyList(),
    currentCityName: String = "",
    isHotMode: Boolean = false,
    isOtherMode: Boolean = false,
    provinces: List<CityItem>,
    secondLevel: List<CityItem>,
    districts: List<CityItem>,
    selectedProvinceId: Int,
    selectedCityId: Int,
    selectedDistrictId: Int,
    showLeftDivider: Boolean = false,
    showSecondDivider: Boolean = false,
    showDistrictDivider: Boolean = false,
    isProvinceLoading: Boolean = false,
    isSecondLevelLoading: Boolean = false,
    isDistrictLoading: Boolean = false,
    onBack: () -> Unit,
    onHotCityClick: (CityItem) -> Unit = {},
    onOtherProvinceClick: (CityItem) -> Unit = {},
    onProvinceClick: (CityItem) -> Unit,
    onSecondLevelClick: (CityItem) -> Unit,
    onDistrictClick: (CityItem) -> Unit,
    onComplete: () -> Unit,
) {
    // Null when selectedProvinceId matches no loaded province, which also turns off the empty
    // state of the province-driven columns below.
    val selectedProvince = provinces.firstOrNull { it.areaId == selectedProvinceId }
    // When this holds, the second-level list becomes the final column and no district column is
    // shown.
    val isSpecialProvince = selectedProvince.isAddressMunicipality()
    // Both partitions are remembered against the provinces list, so leftItems below is rebuilt
    // only when that list changes.
    val mainProvinces = remember(provinces) { provinces.filterNot { it.isAddressOtherRegion } }
    val otherProvinces = remember(provinces) { provinces.filter { it.isAddressOtherRegion } }
    var isHotCitySelected by remember(
        hotCities,
        isHotMode,
        isOtherMode,
        selectedProvinceId,
    ) {
        // Hot starts open unless other mode is on, either because the parent asked for hot mode or
        // because hot cities exist and no province is picked; for example, three hot cities with
        // selectedProvinceId 0 open the hot view by default. Any change to the four keys discards
        // this local choice and recomputes it.
        mutableStateOf(!isOtherMode && (isHotMode || (hotCities.isNotEmpty() && selectedProvinceId <= 0)))
    }
    // Reset to the parent's flag whenever isOtherMode changes, discarding local clicks on the
    // other entry.
    var isOtherProvinceSelected by remember(isOtherMode) {
        mutableStateOf(isOtherMode)
    }
    // Order is the hot entry, then the main provinces, with the other entry placed right after the
    // first Xinjiang province; for [A, Xinjiang, B] plus other regions this yields Hot, A,
    // Xinjiang, Other, B.
    val leftItems = remember(hotCities, mainProvinces, otherProvinces) {
        buildList {
            if (hotCities.isNotEmpty()) add(RegionColumnItem.Hot)
            var insertedOther = false
            mainProvinces.forEach { province ->
                add(RegionColumnItem.Region(province))
                if (!insertedOther && province.isAddressXinjiang && otherProvinces.isNotEmpty()) {
                    add(RegionColumnItem.Other)
                    insertedOther = true
                }
            }
            // With no Xinjiang entry among the main provinces, the other entry falls to the end of
            // the list instead.
            if (!insertedOther && otherProvinces.isNotEmpty()) add(RegionColumnItem.Other)
        }
    }
    val visibleThirdLevel = if (isSpecialProvince) secondLevel else districts
    // For a municipality the district id wins when set, otherwise the city id is used; for
    // example, district 0 and city 12 highlight 12.
    val selectedThirdId = if (isSpecialProvince) {
        if (selectedDistrictId > 0) selectedDistrictId else selectedCityId
    } else {
        selectedDistrictId
    }
    val hotDistrictRows = remember(hotCities, currentCityName) {
        // Trimming and dropping a trailing 市 let the pseudo entry and the comparison below ignore
        // that suffix.
        val currentName = currentCityName.trim().removeSuffix("市")
        buildList {
            // The current city comes first as a pseudo entry, and is not repeated among the hot cities
            if (currentName.isNotBlank()) {
                // The pseudo entry uses areaId -2 and is flagged true so the row can be told apart
                // from real hot cities.
                add(HotCityRow(CityItem(areaId = -2, regionName = currentName), true))
            }
            hotCities
                .filter {
                    // A blank current name keeps every hot city; otherwise hot cities whose
                    // normalized name equals the current one are dropped.
                    currentName.isBlank() ||
                        it.displayName().normalizedAddressRegionName() != currentName.normalizedAddressRegionName()
                }
                .forEach { add(HotCityRow(it, false)) }
        }
    }
    // Districts appear under the hot view only when it is open locally, the parent is in hot mode
    // and a city id is nonzero.
    val isSelectedHotCity = isHotCitySelected && isHotMode && selectedCityId != 0
    val visibleHotDistricts = if (isSelectedHotCity) districts else emptyList()
    // The left column gets -1 while the hot view is open and -3 while the other view is open;
    // otherwise it gets the province id.
    val selectedForLeftColumn = when {
        isHotCitySelected -> -1
        isOtherProvinceSelected -> -3
        else -> selectedProvinceId
    }

    // Re-syncs the local flags after parent changes, keeping a hot view the user opened only while
    // no province is selected.
    LaunchedEffect(isHotMode, isOtherMode, selectedProvinceId) {
        isOtherProvinceSelected = isOtherMode
        isHotCitySelected = !isOtherMode && (isHotMode || (isHotCitySelected && selectedProvinceId <= 0))
    }
    // Without hot cities there is no default view, so the first main province is picked through
    // the parent to fill the right side; the condition stops holding once the parent reports a
    // selected id.
    LaunchedEffect(mainProvinces, hotCities, selectedProvinceId, isOtherMode) {
        if (!isOtherMode && selectedProvinceId <= 0 && hotCities.isEmpty() && mainProvinces.isNotEmpty()) {
            onProvinceClick(mainProvinces.first())
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AddressRegionTopBar(title = title, onBack = onBack)
            HorizontalDivider(thickness = 0.6.dp, color = AppColor.line)

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Hot and other clicks only switch the local view, while a province click clears
                // both flags before handing the province to the parent.
                AddressRegionLeftColumn(
                    items = leftItems,
                    selectedId = selectedForLeftColumn,
                    loading = isProvinceLoading,
                    width = 110.dp,
                    background = AppColor.bgCard,
                    onHotClick = {
                        isHotCitySelected = true
                        isOtherProvinceSelected = false
                    },
                    onOtherClick = {
                        isHotCitySelected = false
                        isOtherProvinceSelected = true
                    },
                    onRegionClick = { province ->
                        isHotCitySelected = false
                        isOtherProvinceSelected = false
                        onProvinceClick(province)
                    },
                )

                // The other view shows one wide column, and a pick there completes the selection
                // at once.
                if (isOtherProvinceSelected) {
                    AddressRegionColumn(
                        items = otherProvinces,
                        loading = isProvinceLoading,
                        selectedId = selectedProvinceId,
                        showEmpty = true,
                        width = 0.dp,
                        modifier = Modifier.weight(2.0f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.City,
                        onClick = {
                            onOtherProvinceClick(it)
                            onComplete()
                        },
                    )
                } else if (isHotCitySelected) {
                    // Picking a hot city only reports it and does not complete; the selection
                    // completes from the district column beside it.
                    AddressHotCityColumn(
                        items = hotDistrictRows,
                        loading = isProvinceLoading,
                        selectedId = selectedCityId,
                        showEmpty = true,
                        width = 0.dp,
                        modifier = Modifier.weight(1.4f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.City,
                        onClick = onHotCityClick,
                    )
                    // The empty state shows only once a hot city is selected, so the column stays
                    // blank before any city pick.
                    AddressRegionColumn(
                        items = visibleHotDistricts,
                        loading = isDistrictLoading,
                        selectedId = selectedDistrictId,
                        showEmpty = isSelectedHotCity,
                        width = 0.dp,
                        modifier = Modifier.weight(1.0f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.Area,
                        onClick = {
                            onDistrictClick(it)
                            onComplete()
                        },
                    )
                } else if (isSpecialProvince) {
                    // Municipalities get a single wide column, and any pick in it completes the
                    // selection.
                    AddressRegionColumn(
                        items = visibleThirdLevel,
                        loading = isSecondLevelLoading,
                        selectedId = selectedThirdId,
                        showEmpty = selectedProvince != null,
                        width = 0.dp,
                        modifier = Modifier.weight(2.0f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.City,
                        onClick = {
                            onSecondLevelClick(it)
                            onComplete()
                        },
                    )
                } else {
                    // A city pick here does not complete; the district column decides completion.
                    AddressRegionColumn(
                        items = secondLevel,
                        loading = isSecondLevelLoading,
                        selectedId = selectedCityId,
                        showEmpty = selectedProvince != null,
                        width = 0.dp,
                        modifier = Modifier.weight(1.4f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.City,
                        onClick = onSecondLevelClick,
                    )
                    // The empty state needs a selected city, so a province without a chosen city
                    // leaves this column blank.
                    AddressRegionColumn(
                        items = districts,
                        loading = isDistrictLoading,
                        selectedId = selectedDistrictId,
                        showEmpty = selectedCityId > 0,
                        width = 0.dp,
                        modifier = Modifier.weight(1.0f),
                        background = AppColor.bgPage,
                        style = AddressRegionRowStyle.Area,
                        onClick = {
                            onDistrictClick(it)
                            onComplete()
                        },
                    )
                }
            }
        }
    }
}
