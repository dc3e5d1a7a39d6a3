/*
 * Renders a two-column region picker inside an animated dropdown. The public dropdown only toggles
 * visibility and passes every argument on to the content composable. The content builds the left
 * list from two fixed entries plus the filtered provinces, and it picks what the right column
 * shows from an active left id that it holds locally. Clicks on "all" and on provinces go out
 * through onProvinceClick, a click on "hot" only switches the right column locally, and city
 * clicks go straight to onCityClick. The caller owns the selected ids and the loaded lists, and
 * the local active id follows selectedProvinceId.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.components.AppMotion
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Sentinel id for the fixed "all regions" entry. Provinces with non-positive ids are filtered out,
 * so no real province can share this id.
 */
private const val ALL_AREA_ID = 0

/**
 * Sentinel id for the fixed hot-cities entry. Being negative, it cannot clash with a kept
 * province, since only ids above 0 survive the filter.
 */
private const val HOT_AREA_ID = -1

@Composable
private fun businessFilterBg() = AppColor.bgPage

@Composable
private fun businessFilterText() = AppColor.textMain

@Composable
private fun businessFilterSubText() = AppColor.textSub

/**
 * Business city filter dropdown:
 * left column for level-1 options, right column for level-2 content.
 */
@Composable
fun RegionBusinessCityFilterDropdown(
    visible: Boolean,
    hotCities: List<CityItem>,
    provinces: List<CityItem>,
    cities: List<CityItem>,
    selectedCityId: Int,
    selectedProvinceId: Int,
    isLoading: Boolean,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(520.dp),
    onProvinceClick: (CityItem) -> Unit,
    onCityClick: (CityItem) -> Unit
) {
    // When visible turns false, the content leaves composition after the exit animation. Its
    // remembered active left id is then rebuilt from selectedProvinceId on the next show, so a
    // local switch to hot does not survive closing.
    AnimatedVisibility(
        visible = visible,
        enter = AppMotion.dropdownEnter(),
        exit = AppMotion.dropdownExit()
    ) {
        RegionBusinessCityContent(
            hotCities = hotCities,
            provinces = provinces,
            cities = cities,
            selectedCityId = selectedCityId,
            selectedProvinceId = selectedProvinceId,
            isLoading = isLoading,
            onProvinceClick = onProvinceClick,
            onCityClick = onCityClick,
            modifier = modifier
        )
    }
}

@Composable
internal fun RegionBusinessCityContent(
    hotCities: List<CityItem>,
    provinces: List<CityItem>,
    cities: List<CityItem>,
    selectedCityId: Int,
    selectedProvinceId: Int,
    isLoading: Boolean,
    onProvinceClick: (CityItem) -> Unit,
    onCityClick: (CityItem) -> Unit,
    modifier: Modifier
) {
    // Starts on the selected province when its id is positive, and otherwise on "all". The hot
    // entry is never the starting state.
    var activeLeftId by remember { mutableStateOf(if (selectedProvinceId > 0) selectedProvinceId else ALL_AREA_ID) }

    // Re-syncs the active entry whenever the caller changes selectedProvinceId; for example, 5
    // then 0 moves the highlight back to "all". If the value stays the same, this does not re-run,
    // so a local switch to hot remains until the province id changes.
    LaunchedEffect(selectedProvinceId) {
        activeLeftId = if (selectedProvinceId <= 0) ALL_AREA_ID else selectedProvinceId
    }

    // Recomputed only when the provinces list changes. It drops non-positive ids and names
    // matching "全国" or the fixed entry's own label, so the list never shows a second "all" row.
    val leftItems = remember(provinces) {
        listOf(
            CityItem(areaId = ALL_AREA_ID, regionName = "全部地区", areaLevel = "all"),
            CityItem(areaId = HOT_AREA_ID, regionName = "热门城市", areaLevel = "hot")
        ) + provinces.filter {
            it.areaId > 0 && it.regionName != "全国" && it.regionName != "全部地区"
        }
    }
    // Hot shows the hotCities passed in, and "all" shows an empty column. Any other entry shows
    // cities, which matches activeLeftId only after the caller has loaded cities in response to
    // onProvinceClick.
    val rightItems = when (activeLeftId) {
        HOT_AREA_ID -> hotCities
        ALL_AREA_ID -> emptyList()
        else -> cities
    }

    Box(
        modifier = modifier.background(AppColor.bgCard)
    ) {
        // The full-panel spinner appears only on the first load, while provinces is still empty.
        // After that, loading is shown only inside the right column.
        if (isLoading && provinces.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else {
            Row(modifier = Modifier.fillMaxSize()) {
                // onAllClick also reports a fresh "all" item so the caller can clear its province.
                // onHotClick reports nothing, because the hot list is already supplied by the
                // caller.
                RegionBusinessLeftColumn(
                    items = leftItems,
                    selectedAreaId = activeLeftId,
                    selectedProvinceId = selectedProvinceId,
                    onAllClick = {
                        activeLeftId = ALL_AREA_ID
                        onProvinceClick(CityItem(areaId = ALL_AREA_ID, regionName = "全部地区", areaLevel = "all"))
                    },
                    onHotClick = {
                        activeLeftId = HOT_AREA_ID
                    },
                    onProvinceClick = { province ->
                        activeLeftId = province.areaId
                        onProvinceClick(province)
                    }
                )

                // The right spinner shows only when loading, not on hot, and while cities is
                // empty. For example, loading, activeLeftId 5 and empty cities give a spinner,
                // while the same state on hot shows the hot list. Non-empty stale cities stay
                // visible during a reload.
                RegionBusinessRightColumn(
                    items = rightItems,
                    selectedCityId = selectedCityId,
                    isLoading = isLoading && activeLeftId != HOT_AREA_ID && cities.isEmpty(),
                    onCityClick = onCityClick
                )
            }
        }
    }
}

@Composable
private fun RowScope.RegionBusinessLeftColumn(
    items: List<CityItem>,
    selectedAreaId: Int,
    selectedProvinceId: Int,
    onAllClick: () -> Unit,
    onHotClick: () -> Unit,
    onProvinceClick: (CityItem) -> Unit
) {
    // Takes 2 of the 5 weight shares in the row against the right column's 3. It has its own
    // scroll state, independent of the right column.
    Column(
        modifier = Modifier
            .weight(2f)
            .fillMaxSize()
            .background(businessFilterBg())
            .verticalScroll(rememberScrollState())
    ) {
        items.forEach { item ->
            val isSelected = selectedAreaId == item.areaId
            val fg = if (isSelected) AppColor.primary else businessFilterText()

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(AppColor.bgCard)
                    .clickable {
                        // Routing goes by areaLevel rather than id. Any item whose level is "all"
                        // or "hot" goes to those handlers, and everything else is treated as a
                        // province.
                        when {
                            item.areaLevel == "all" -> onAllClick()
                            item.areaLevel == "hot" -> onHotClick()
                            else -> onProvinceClick(item)
                        }
                    }
                    .padding(horizontal = 18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = item.regionName,
                    color = fg,
                    fontSize = AppTypography.size15,
                    fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightRegular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
private fun RowScope.RegionBusinessRightColumn(
    items: List<CityItem>,
    selectedCityId: Int,
    isLoading: Boolean,
    onCityClick: (CityItem) -> Unit
) {
    // Takes 3 of the 5 weight shares, with its own scroll state, so scrolling one column leaves
    // the other where it is.
    Column(
        modifier = Modifier
            .weight(3f)
            .fillMaxSize()
            .background(businessFilterBg())
            .verticalScroll(rememberScrollState())
            .padding(top = 0.dp, end = 0.dp, bottom = 10.dp)
    ) {
        // While loading, the small spinner replaces the whole item list instead of appearing above
        // it.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(22.dp)
                        .height(22.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp
                )
            }
        } else {
            items.forEach { item ->
                val isSelected = selectedCityId > 0 && item.areaId == selectedCityId
                val fg = if (isSelected) AppColor.primary else businessFilterSubText()

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(businessFilterBg())
                        .clickable { onCityClick(item) }
                        .padding(start = 18.dp, end = 15.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = item.regionName,
                        color = fg,
                        fontSize = AppTypography.size15,
                        fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
