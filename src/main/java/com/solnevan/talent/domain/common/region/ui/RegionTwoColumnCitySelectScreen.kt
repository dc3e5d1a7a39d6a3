/*
 * Renders a two-column city picker from the view model's state flow. The left column lists a hot
 * group, the provinces and an optional other group. The right column lists the cities for
 * whichever left key is selected. The left key strings "hot", "other" and "province:<areaId>" must
 * match what the view model stores in selectedLeftKey, or highlighting and filtering fail. A
 * recent city is pinned at the top of the hot list, and every tapped city goes through
 * rememberCity before onSelect.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.regionDisplayName
import com.solnevan.talent.domain.common.region.sameRegionName
import com.solnevan.talent.domain.common.region.withResolvedFrom
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun RegionTwoColumnCitySelectScreen(
    title: String = "城市选择",
    cityName: String = "",
    onBack: () -> Unit,
    onSelect: (CityItem) -> Unit,
    viewModel: RegionTwoColumnCitySelectViewModel = hiltViewModel()
) {
    // The derived lists below are remembered against only the state fields they read, so they
    // rebuild only when those fields change.
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, so load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.load()
    }

    // The "other" group is placed right after Xinjiang, or at the end if Xinjiang is absent
    val leftItems = remember(state.provinces, state.otherRegions) {
        buildList {
            add(TwoColumnLeftItem.Hot)
            // The flag stops "other" from being added twice and tells the trailing check whether
            // it is still needed. Example: provinces [A, Xinjiang, B] with other regions give Hot,
            // A, Xinjiang, Other, B. Without Xinjiang they give Hot, A, B, Other. With no other
            // regions, no Other entry appears.
            var otherAdded = false
            state.provinces.forEach { province ->
                add(TwoColumnLeftItem.Province(province))
                if (!otherAdded && province.isTwoColumnXinjiang() && state.otherRegions.isNotEmpty()) {
                    add(TwoColumnLeftItem.Other)
                    otherAdded = true
                }
            }
            if (!otherAdded && state.otherRegions.isNotEmpty()) {
                add(TwoColumnLeftItem.Other)
            }
        }
    }

    val recentCity = remember(state.recentCity, state.rightCities, cityName) {
        // A caller-supplied name takes precedence over state.recentCity. Trimming and dropping a
        // trailing "市" turns "  X市 " into "X". Blank input falls back to the stored city, and if
        // both are absent recentCity is null.
        val inputName = cityName.trim().removeSuffix("市")
        val inputCity = inputName.takeIf { it.isNotBlank() }?.let {
            CityItem(name = it)
        }
        (inputCity ?: state.recentCity)?.withResolvedFrom(state.rightCities)
    }

    // recentCity is a key, so the filter reruns when the input name or its resolution against
    // rightCities changes.
    val rightCities = remember(state.rightCities, state.selectedLeftKey, recentCity) {
        val commonArea = recentCity?.regionDisplayName().orEmpty()
        // Only the hot list is filtered, because there the recent city already appears as the
        // pinned first row. The other groups show every city unchanged.
        if (state.selectedLeftKey == "hot" && commonArea.isNotBlank()) {
            state.rightCities.filterNot { it.sameRegionName(commonArea) }
        } else {
            state.rightCities
        }
    }

    AppScreenScaffold(title = title, onBack = onBack, containerColor = AppColor.bgCard) { padding ->
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding).navigationBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .weight(0.42f)
                        .fillMaxSize()
                        .background(AppColor.bgCard)
                ) {
                    // LazyColumn throws on duplicate keys, so this relies on there being at most
                    // one Other entry and on province areaIds being distinct.
                    items(leftItems, key = { it.key }) { item ->
                        when (item) {
                            TwoColumnLeftItem.Hot -> {
                                LeftCityGroupRow(
                                    text = "热门城市",
                                    selected = state.selectedLeftKey == "hot",
                                    onClick = viewModel::selectHot
                                )
                            }
                            TwoColumnLeftItem.Other -> {
                                LeftCityGroupRow(
                                    text = "其他",
                                    selected = state.selectedLeftKey == "other",
                                    onClick = viewModel::selectOther
                                )
                            }
                            is TwoColumnLeftItem.Province -> {
                                LeftCityGroupRow(
                                    text = item.value.regionName,
                                    selected = state.selectedLeftKey == "province:${item.value.areaId}",
                                    onClick = { viewModel.selectProvince(item.value) }
                                )
                            }
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .weight(0.58f)
                        .fillMaxSize()
                        .background(AppColor.bgPage),
                    contentAlignment = Alignment.TopStart
                ) {
                    // isRightLoading replaces only the right pane, so the left column stays usable
                    // while a new group's cities load.
                    if (state.isRightLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = AppColor.primary
                        )
                    } else {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            if (state.selectedLeftKey == "hot" && recentCity != null) {
                                // The fixed key "current_city" shares the key space with the
                                // areaId keys below and must not equal any of them.
                                item(key = "current_city") {
                                    RightCityRow(
                                        text = recentCity.regionDisplayName(),
                                        selected = true,
                                        onClick = {
                                            viewModel.rememberCity(recentCity)
                                            onSelect(recentCity)
                                        }
                                    )
                                }
                            }
                            // areaId is the item key, so two cities in rightCities with the same
                            // areaId would crash the list.
                            items(rightCities, key = { it.areaId }) { city ->
                                RightCityRow(city) {
                                    viewModel.rememberCity(city)
                                    onSelect(city)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
