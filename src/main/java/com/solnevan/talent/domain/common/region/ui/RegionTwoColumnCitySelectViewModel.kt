/*
 * Drives a two-column city picker. load() fetches hot cities and provinces once and moves flagged
 * entries into a separate "other" tab. The select functions then change what the right column
 * shows. Every change goes through the single state flow that the screen observes. Province
 * children are fetched on each tap, and replies that arrive after the left selection has moved on
 * are dropped.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.LocatedCityResolver
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore
import com.solnevan.talent.domain.common.region.withResolvedFrom
import com.solnevan.talent.domain.common.repository.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RegionTwoColumnCitySelectViewModel @Inject constructor(
    private val repo: CommonRepository,
    private val cityHistoryStore: RegionCityHistoryStore,
    private val locatedCityResolver: LocatedCityResolver,
) : ViewModel() {
    private val _state = MutableStateFlow(TwoColumnCityUiState())
    val state: StateFlow<TwoColumnCityUiState> = _state.asStateFlow()

    fun load() {
        // Skips the reload when data is already present. After a failed or empty load both lists
        // stay empty, so calling load() again retries.
        if (_state.value.hotCities.isNotEmpty() || _state.value.provinces.isNotEmpty()) {
            return
        }
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                val data = repo.getInitialRegion(
                    includeHot = true,
                    includeProvince = true,
                    selectableLevel = "city",
                )
                val hot = (data.hotAreas ?: emptyList()).withoutNation()
                val provinces = (data.provinceAreas ?: emptyList()).withoutNation()
                // Entries flagged as "other" regions get their own left-column tab
                val otherRegions = provinces.filter { it.isTwoColumnOtherRegion() }
                val provinceList = provinces.filterNot { it.isTwoColumnOtherRegion() }
                // A failure while locating becomes null so the lists still show. The located city
                // is matched against the hot list and all provinces, including the other-region
                // entries.
                val locatedCity = runCatching { locatedCityResolver.refresh() }
                    .getOrNull()
                    ?.withResolvedFrom(hot + provinces)
                // The right column opens on the hot tab, which matches the default
                // selectedLeftKey.
                _state.update {
                    it.copy(
                        isLoading = false,
                        hotCities = hot,
                        provinces = provinceList,
                        otherRegions = otherRegions,
                        rightCities = hot,
                        selectedLeftKey = "hot",
                        recentCity = locatedCity,
                    )
                }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false) }
            }
        }
    }

    fun selectHot() {
        _state.update {
            it.copy(
                rightCities = it.hotCities,
                selectedLeftKey = "hot",
                isRightLoading = false,
            )
        }
    }

    fun selectOther() {
        _state.update {
            it.copy(
                rightCities = it.otherRegions,
                selectedLeftKey = "other",
                isRightLoading = false,
            )
        }
    }

    fun selectProvince(province: CityItem) {
        // The key tags this request, so a later reply can tell whether the user has since picked
        // another left item.
        val key = "province:${province.areaId}"
        _state.update {
            it.copy(
                selectedLeftKey = key,
                rightCities = emptyList(),
                isRightLoading = true,
            )
        }
        viewModelScope.launch {
            try {
                val children = repo.getRegionChildren(parentId = province.areaId, maxLevel = 2)
                _state.update {
                    // If the user taps province A and then B, the reply for A finds B's key here
                    // and leaves the state untouched.
                    if (it.selectedLeftKey != key) return@update it
                    // A province with no children shows itself, so it can still be picked.
                    it.copy(
                        rightCities = children.ifEmpty { listOf(province) },
                        isRightLoading = false,
                    )
                }
            } catch (e: Exception) {
                // On failure only the province itself is offered, under the same staleness check.
                _state.update {
                    if (it.selectedLeftKey != key) return@update it
                    it.copy(
                        rightCities = listOf(province),
                        isRightLoading = false,
                    )
                }
            }
        }
    }

    fun rememberCity(city: CityItem) {
        // Only records the pick in history and leaves the state flow unchanged.
        cityHistoryStore.save(city)
    }
}
