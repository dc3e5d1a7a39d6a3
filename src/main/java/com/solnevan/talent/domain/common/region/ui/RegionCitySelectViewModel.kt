/*
 * Keeps the city-picker screen's state in one StateFlow, which load and search change only through
 * copy updates. load shows cached region data at once if there is any. It then fetches fresh data,
 * saves it to the cache and swaps in the located city. search sends keyword queries and keeps only
 * the latest one running. rememberCity writes to the history store that resolveRecentCity reads
 * when cached data is shown.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.InitialAreaData
import com.solnevan.talent.domain.common.region.LocatedCityResolver
import com.solnevan.talent.domain.common.region.RegionCityCache
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore
import com.solnevan.talent.domain.common.region.flattenCities
import com.solnevan.talent.domain.common.region.withResolvedFrom
import com.solnevan.talent.domain.common.repository.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class RegionCitySelectViewModel @Inject constructor(
    private val repo: CommonRepository,
    private val cityHistoryStore: RegionCityHistoryStore,
    private val cityCache: RegionCityCache,
    private val locatedCityResolver: LocatedCityResolver
) : ViewModel() {

    /**
     * Every change uses update with copy, so fields not named in a copy keep their current values.
     */
    private val _state = MutableStateFlow(CitySelectUiState())
    val state: StateFlow<CitySelectUiState> = _state.asStateFlow()

    /**
     * Holds the newest search coroutine, so each search call can cancel the older query before
     * starting its own.
     */
    private var searchJob: Job? = null

    /**
     * 有缓存时先展示缓存，再请求最新区域数据并刷新定位城市；
     * 已加载过数据时不再重复加载。
     */
    fun load(
        includeProvince: Boolean = false,
        includeAll: Boolean = false,
        includeSelectableLevel: Boolean = true
    ) {
        // Once data is set, from the cache or the network, repeat calls make no request.
        if (state.value.data != null) return
        // The cache entry is chosen by includeProvince and includeAll only, so
        // includeSelectableLevel does not pick a different entry.
        val cached = cityCache.get(includeProvince, includeAll)
        if (cached != null) {
            _state.update { it.copy(data = cached, isLoading = false) }
            // Shows the history city, matched against the cached candidates, until the network
            // result replaces it.
            resolveRecentCity(cached)
        } else {
            _state.update { it.copy(isLoading = true) }
        }
        viewModelScope.launch {
            try {
                // For example, includeProvince true sends "province_city" and false sends "city".
                val areaProductType = if (includeProvince) "province_city" else "city"
                val sent = repo.getInitialRegion(
                    includeHot = true,
                    includeProvince = includeProvince,
                    includeAll = includeAll,
                    selectableLevel = areaProductType,
                    includeSelectableLevel = includeSelectableLevel
                )
                cityCache.save(includeProvince, includeAll, sent)
                // 定位失败时不影响区域数据的展示
                val locatedItem = runCatching { locatedCityResolver.refresh() }
                    .getOrNull()
                    ?.withResolvedFrom(buildCandidates(sent))
                // recentCity takes the located item even when it is null, so after a successful
                // fetch the history city set from the cache is not kept.
                _state.update {
                    it.copy(
                        data = sent,
                        recentCity = locatedItem,
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // With a cache, the old data stays on screen and isLoading is already false.
                // Without one, loading stops while data is still null, so a later load call tries
                // again.
                if (cached == null) {
                    _state.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /** 匹配城市用的候选：热门城市 + 展平后的区域城市 */
    private fun buildCandidates(data: InitialAreaData): List<CityItem> = buildList {
        // hotAreas may be null, and then only the area cities are used.
        data.hotAreas?.let { addAll(it) }
        addAll(data.areas.flattenCities())
    }

    /** 用候选城市还原历史城市，没有历史城市时置空 */
    private fun resolveRecentCity(data: InitialAreaData) {
        // With no history city, recentCity becomes null.
        val resolved = cityHistoryStore.displayCity()?.withResolvedFrom(buildCandidates(data))
        _state.update { it.copy(recentCity = resolved) }
    }

    /** 保存用户选择的城市 */
    fun rememberCity(city: CityItem) {
        cityHistoryStore.save(city)
    }

    fun search(
        key: String,
        includeProvince: Boolean = false,
        includeAll: Boolean = false,
        includeSelectableLevel: Boolean = true
    ) {
        // Cancelling before the blank check means clearing the key also stops a pending request.
        searchJob?.cancel()
        if (key.isBlank()) {
            _state.update { it.copy(searchResults = emptyList(), isSearching = false) }
            return
        }
        _state.update { it.copy(isSearching = true) }
        searchJob = viewModelScope.launch {
            try {
                val sent = repo.getInitialRegion(
                    key = key,
                    includeHot = true,
                    includeProvince = includeProvince,
                    includeAll = includeAll,
                    selectableLevel = if (includeProvince) "province_city" else "city",
                    includeSelectableLevel = includeSelectableLevel
                )
                // distinctBy keeps the first occurrence, so a city with areaId 5 in both the hot
                // list and a group appears once, in its hot position.
                val list = buildList {
                    // 先加入热门城市
                    sent.hotAreas?.let { addAll(it) }
                    // 再加入各分组下的城市
                    sent.areas?.forEach { addAll(it.list) }
                }.distinctBy { it.areaId }
                _state.update {
                    it.copy(
                        isSearching = false,
                        searchResults = list
                    )
                }
            } catch (e: Exception) {
                // Rethrown so that a replaced search does not set isSearching to false while the
                // newer search is still running.
                if (e is CancellationException) throw e
                _state.update { it.copy(isSearching = false) }
            }
        }
    }
}
