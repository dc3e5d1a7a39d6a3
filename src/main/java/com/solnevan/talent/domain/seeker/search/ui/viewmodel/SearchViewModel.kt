/*
 * Drives a job search screen that holds the typed keyword, history and hot tags, and paged job
 * results narrowed by category, nearby distance, region and advanced filters. Each filter setter
 * updates private state or `_uiState` and, when a keyword is present, restarts through `search()`,
 * which saves history, resets paging and runs category matching before loading page one.
 * `loadMore` and `refresh` go straight to `fetchPage`, which builds one `JobListRequest` from all
 * current filter state and merges the returned page into the results. `filterHostState` mirrors
 * only the filter-panel fields of `_uiState` for the shared filter UI.
 */
package com.solnevan.talent.domain.seeker.search.ui.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.common.search.model.SearchCategoryMatcher
import com.solnevan.talent.domain.common.search.model.SearchCategoryPickResult
import com.solnevan.talent.domain.common.search.model.SearchCityPickResult
import com.solnevan.talent.domain.common.search.model.SearchHistoryStore
import com.solnevan.talent.domain.common.search.model.SearchKeywordResult
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.model.JobSortType
import com.solnevan.talent.domain.seeker.job.model.SeekerJobFilterState
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListUiState
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.SeekerFilterHost
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repo: JobRepository,
    private val commonRepo: CommonRepository,
    @ApplicationContext private val context: Context
) : ViewModel(), SeekerFilterHost {

    /**
     * Read again by `fetchPage` when the request is built, so a page load always uses the keyword
     * current at that moment.
     */
    var keyword by mutableStateOf("")
        private set

    /**
     * History is loaded once in `init` and written on each `search` call whose `saveHistory` is
     * true.
     */
    private val historyStore = SearchHistoryStore(context, "job_search_history")
    private val _uiState = MutableStateFlow(
        SearchUiState()
    )
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()
    /**
     * Started eagerly, so it keeps mirroring `_uiState` even with no collector; it holds an empty
     * `JobListUiState` until the first mapped value arrives.
     */
    override val filterHostState: StateFlow<JobListUiState> = _uiState
        .map {
            JobListUiState(
                filterData = it.filterData,
                isFilterLoading = it.isFilterLoading,
                filterErrorMessage = it.filterErrorMessage
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, JobListUiState())

    /**
     * Next page to request. `search` and `refresh` reset it to 1, and only a successful fetch
     * increments it, so a failed `loadMore` asks for the same page again.
     */
    private var currentPage = 1
    /**
     * Changed only by `selectNearbyDistance`; `Nearby` makes `fetchPage` send no region.
     */
    private var sortType = JobSortType.All
    /**
     * `search` and `refresh` cancel this job before launching a new one.
     */
    private var searchJob: Job? = null
    /**
     * Once `selectCategory` sets this, category matching keeps the user's choice instead of the
     * first match; nothing in this class sets it back to false.
     */
    private var categoryPickedByUser = false
    private var regionFilter = RegionFilterState()
    private var advancedFilter = SeekerJobFilterState()

    /**
     * Can change after a fetch, because `fetchPage` may replace `regionFilter` with its
     * materialized form.
     */
    val selectedAreaId: Int
        get() = regionFilter.areaId

    override val wageId: Int?
        get() = advancedFilter.wageId

    override val minWage: String
        get() = advancedFilter.minWage

    override val maxWage: String
        get() = advancedFilter.maxWage

    override val educationId: Int?
        get() = advancedFilter.educationId

    override val experienceId: Int?
        get() = advancedFilter.experienceId

    override val welfareId: Int?
        get() = advancedFilter.welfareId

    override val filterCount: Int
        get() = advancedFilter.count

    /**
     * History is restored synchronously, before the hot-tag request is launched.
     */
    init {
        // 启动时从本地存储恢复搜索历史。
        _uiState.update { it.copy(historyTags = historyStore.load()) }
        // 加载热门搜索标签。
        loadHotTags()
    }

    fun onKeywordChange(value: String) {
        keyword = value
        // A blank keyword clears the results and paging flags but keeps the category, distance,
        // region and advanced filters.
        if (value.isBlank()) {
            _uiState.update {
                it.copy(
                    results = emptyList(),
                    isLoading = false,
                    isLoadingMore = false,
                    hasMore = false,
                    hasSearched = false,
                    totalCount = null
                )
            }
        }
    }

    fun search(saveHistory: Boolean = true) {
        val query = keyword.trim()
        // A whitespace-only keyword returns without touching state or history.
        if (query.isBlank()) return
        if (saveHistory) saveHistory(query)
        currentPage = 1
        // Results are cleared here, but the fetch starts only after category matching finishes in
        // `searchWithCategoryMatch`.
        _uiState.update { it.copy(results = emptyList(), isLoading = true, hasMore = false, hasSearched = true) }
        searchWithCategoryMatch(query)
    }

    /**
     * Unlike `search`, existing results stay visible until page one replaces them, and no category
     * matching runs.
     */
    fun refresh() {
        if (keyword.trim().isBlank()) return
        currentPage = 1
        _uiState.update { it.copy(isLoading = true, hasMore = false, hasSearched = true) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch { fetchPage() }
    }

    fun searchWithKeyword(value: String) {
        keyword = value
        search(true)
    }

    /** 将搜索页关键词选择结果同步到本地 UI 状态，并复用统一的岗位搜索入口。 */
    fun applyKeywordResult(result: SearchKeywordResult) {
        searchWithKeyword(result.keyword)
    }

    /** 将搜索页行业分类选择结果转成已选分类 chip，并基于当前关键词继续查询岗位。 */
    fun applyCategoryPickResult(result: SearchCategoryPickResult) {
        // Ids of zero or below are ignored, so an empty pick leaves the current category
        // unchanged.
        if (result.categoryId <= 0) return
        selectCategory(
            SearchCategoryChip(
                id = result.categoryId,
                name = result.categoryName
            )
        )
    }

    /** 选择职位分类，关键词不为空时重新查询岗位结果。 */
    fun selectCategory(category: SearchCategoryChip) {
        categoryPickedByUser = true
        _uiState.update { state ->
            state.copy(
                selectedCategoryId = category.id,
                selectedCategoryName = category.name.takeIf { category.id > 0 && it.isNotBlank() }.orEmpty(),
                matchedCategories = if (category.id > 0 && state.matchedCategories.none { it.id == category.id }) {
                    state.matchedCategories + category
                } else {
                    state.matchedCategories
                }
            )
        }
        // Filter-driven re-searches do not add the keyword to history again.
        if (keyword.isNotBlank()) search(saveHistory = false)
    }

    /** 选择附近距离筛选；选择距离后岗位排序自动切换为附近岗位。 */
    fun selectNearbyDistance(id: Int, name: String, value: String) {
        // For example, id 0 switches back to `All` and blanks the name and value, so `fetchPage`
        // then sends an empty `nearbyDistance`.
        sortType = if (id > 0) JobSortType.Nearby else JobSortType.All
        _uiState.update {
            it.copy(
                selectedNearbyDistanceId = id,
                selectedNearbyDistanceName = if (id > 0) name else "",
                selectedNearbyDistanceValue = if (id > 0) value else ""
            )
        }
        if (keyword.isNotBlank()) search(saveHistory = false)
    }

    fun clearHistory() {
        historyStore.clear()
        _uiState.update { it.copy(historyTags = emptyList()) }
    }

    override fun loadFilterData() {
        // Skips the call if data is already loaded or a load is in flight. After an error
        // `filterData` stays null, so a later call tries again.
        if (_uiState.value.filterData != null || _uiState.value.isFilterLoading) return
        _uiState.update { it.copy(isFilterLoading = true, filterErrorMessage = null) }
        viewModelScope.launch {
            when (val result = repo.getUniversalFilter()) {
                is ApiResult.Success -> _uiState.update { it.copy(isFilterLoading = false, filterData = result.data) }
                is ApiResult.Error -> _uiState.update { it.copy(isFilterLoading = false, filterErrorMessage = result.message) }
                is ApiResult.Exception -> _uiState.update { it.copy(isFilterLoading = false, filterErrorMessage = result.e.message) }
            }
        }
    }

    fun applyCityPickResult(result: SearchCityPickResult) {
        regionFilter = RegionFilterState.fromRegion(
            areaId = result.areaId,
            areaName = result.areaName,
            areaLevel = result.areaLevel,
            provinceId = result.provinceId,
            cityId = result.cityId,
            districtId = result.districtId,
            streetId = result.streetId,
            listParams = result.listParams
        )
        // Only the city name goes into UI state; the full region stays in `regionFilter` for
        // `fetchPage`.
        _uiState.update { it.copy(selectedCityName = regionFilter.cityName) }
        if (keyword.isNotBlank()) search(saveHistory = false)
    }

    /** Applies the advanced filter and re-runs the search when a keyword is present. */
    override fun applyAdvancedFilter(
        wageId: Int?,
        minWage: String,
        maxWage: String,
        educationId: Int?,
        experienceId: Int?,
        welfareId: Int?
    ) {
        // `fetchPage` reads these values back through the overridden getters above.
        advancedFilter = SeekerJobFilterState.create(wageId, minWage, maxWage, educationId, experienceId, welfareId)
        if (keyword.isNotBlank()) search(saveHistory = false)
    }

    /** 拉取热门职位分类名作为热门搜索标签；失败或为空时不更新标签。 */
    private fun loadHotTags() {
        viewModelScope.launch {
            // Any exception from the repository becomes an empty list, and `takeIf` then leaves
            // the previous hot tags unchanged. Duplicates are removed before the 12-item cap, so
            // 15 names with 3 repeats yield 12 unique tags.
            runCatching {
                commonRepo.getHotJobCategories()
                    .map { it.categoryName }
                    .distinct()
                    .take(12)
            }.getOrDefault(emptyList())
                .takeIf { it.isNotEmpty() }
                ?.let { tags -> _uiState.update { it.copy(hotTags = tags) } }
        }
    }

    fun loadMore() {
        // `search` and `refresh` set `hasMore` to false while page one loads, so more pages can
        // only be requested after a successful page reports more data.
        if (_uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        _uiState.update { it.copy(isLoadingMore = true) }
        searchJob = viewModelScope.launch { fetchPage() }
    }

    private suspend fun fetchPage() {
        // 附近排序时不带地区条件，也不改写已选地区。
        val resolvedRegion = if (sortType == JobSortType.Nearby) {
            RegionFilterState()
        } else {
            // Keeps a snapshot so the materialized region is written back only if no city pick
            // replaced `regionFilter` during the suspending call.
            val pickedRegion = regionFilter
            commonRepo.materializeRegion(pickedRegion).also {
                if (it != pickedRegion && regionFilter == pickedRegion) {
                    regionFilter = it
                }
            }
        }
        // Province, city, district and street ids are sent only for area levels in
        // `EXPLICIT_AREA_LEVELS`; the area id is sent whenever it is positive.
        val explicitArea = resolvedRegion.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS
        // Sentinels become null here: category id 0 and blank wage bounds are left out of the
        // request.
        val request = JobListRequest(
            page = currentPage,
            keyword = keyword.trim(),
            regionId = resolvedRegion.areaId.takeIf { it > 0 },
            areaLevel = if (explicitArea) resolvedRegion.areaLevel else null,
            provinceId = if (explicitArea) resolvedRegion.provinceId else null,
            cityId = if (explicitArea) resolvedRegion.cityId else null,
            districtId = if (explicitArea) resolvedRegion.districtId else null,
            streetId = if (explicitArea) resolvedRegion.streetId else null,
            categoryId = _uiState.value.selectedCategoryId.takeIf { it > 0 },
            sortType = sortType,
            wageId = wageId,
            minWage = minWage.takeIf { it.isNotBlank() },
            maxWage = maxWage.takeIf { it.isNotBlank() },
            educationId = educationId,
            experienceId = experienceId,
            welfareId = welfareId,
            nearbyDistance = _uiState.value.selectedNearbyDistanceValue
        )
        when (val result = repo.getJobList(request)) {
            is ApiResult.Success -> {
                val data = result.data
                _uiState.update {
                    it.copy(
                        results = mergeByKey(it.results, data.list, JobItem::jobIdResolved, reset = currentPage == 1).items,
                        isLoading = false,
                        isLoadingMore = false,
                        hasMore = data.hasMore,
                        totalCount = data.total,
                        errorMessage = null
                    )
                }
                // Incremented only after the state update, so the `reset` check above still sees
                // the page that was just loaded.
                currentPage++
            }
            is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = result.message) }
            is ApiResult.Exception -> _uiState.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = result.e.message) }
        }
    }

    private fun saveHistory(value: String) {
        // The store returns the updated list, which becomes the shown history tags.
        _uiState.update { it.copy(historyTags = historyStore.save(value)) }
    }

    private fun searchWithCategoryMatch(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val categories = runCatching {
                // Matches against category tree type 1; a failed lookup gives no matches, and the
                // search still continues.
                SearchCategoryMatcher.match(commonRepo.getJobCategoryTree(industryType = 1), query)
            }.getOrDefault(emptyList())
            // If the keyword changed while the tree was loading, this run stops without fetching,
            // and the newer search does the fetch.
            if (keyword.trim() != query) return@launch
            val currentState = _uiState.value
            // Without a user pick, the first match wins; with no matches the id is 0, so the
            // request is sent with no category.
            val selectedCategoryId = if (categoryPickedByUser) currentState.selectedCategoryId else categories.firstOrNull()?.id ?: 0
            val selectedCategoryName = if (categoryPickedByUser) currentState.selectedCategoryName else categories.firstOrNull()?.name.orEmpty()
            _uiState.update {
                it.copy(
                    selectedCategoryId = selectedCategoryId,
                    selectedCategoryName = selectedCategoryName,
                    matchedCategories = SearchCategoryMatcher.withDefaultAndSelected(categories, selectedCategoryId, selectedCategoryName)
                )
            }
            // Runs in the same coroutine as the matching, so cancelling `searchJob` stops the page
            // load as well.
            fetchPage()
        }
    }
}
