/*
 * Backs the job seeker home list screen. It loads category tabs (from the cache first, then from
 * the network), banners and paged job lists, and publishes all of it through one JobListUiState
 * flow. Tab loading feeds applyHomeTabs, which picks the selected category and calls refresh.
 * refresh materializes the region, folds the region and advanced filters into currentRequest and
 * replaces page one, while loadMore appends the next page. Two counters keep stale async work out:
 * listGeneration drops list results that a newer refresh has replaced, and nearbySelectionVersion
 * drops location callbacks that a newer selection or filter change has replaced.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabItem
import com.solnevan.talent.domain.seeker.job.model.JobListRequestModel
import com.solnevan.talent.domain.seeker.job.model.JobSortType
import com.solnevan.talent.domain.seeker.job.model.SeekerJobFilterState
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class JobListViewModel @Inject constructor(
    private val homeListPrefetch: HomeListPrefetch,
    private val repository: JobRepository,
    private val homeTabCache: HomeTabCache,
    private val interviewLayerCoordinator: InterviewLayerCoordinator,
    private val commonRepository: CommonRepository,
    private val homeRegionFilterStore: HomeRegionFilterStore
): ViewModel(), SeekerFilterHost {

    companion object {
        /** 按缓存中首个展示 Tab 构造首页列表的预取请求；缓存不可用时返回 null */
        fun makeInitialPrefetchRequest(homeTabCache: HomeTabCache): JobListRequestModel? {
            val tabs = homeTabCache.getSeekerTabs()?.takeIf { it.list.isNotEmpty() } ?: return null
            // A missing or non-positive displayLimit falls back to 5, so with displayLimit 0 and
            // ten cached tabs only the first five are candidates, and the first of them is used.
            val displayLimit = tabs.displayLimit?.takeIf { it > 0 } ?: 5
            val firstTab = tabs.list.take(displayLimit).firstOrNull()
            // Only the first displayed tab is considered: if its category id is 0, the result is
            // null even when a later tab has a valid id, and a valid id always yields a page-1
            // request.
            val categoryId = firstTab?.jobCategoryId?.takeIf { it > 0 } ?: return null
            return JobListRequestModel(
                page = 1,
                categoryId = categoryId
            )
        }
    }

    /**
     * Starts from the persisted seeker region. updateCityFromRegion, ensureRegionMaterialized or
     * resetRegionIfUnresolved later replace it, and each of them also saves the new value back to
     * the store.
     */
    private var regionFilter: RegionFilterState = homeRegionFilterStore.seekerRegion()

    private val _uiState = MutableStateFlow(
        JobListUiState(
            selectedCityName = regionFilter.cityName
        )
    )
    val uiState: StateFlow<JobListUiState> = _uiState.asStateFlow()
    /**
     * The same flow is exposed through the filter host interface, so the filter UI and the list UI
     * read one state.
     */
    override val filterHostState: StateFlow<JobListUiState> = uiState

    /**
     * Carries category, sort, coordinates and filters across calls. Each refresh and loadMore
     * overwrites the page field, so only the other fields matter between requests.
     */
    private var currentRequest = JobListRequestModel(page = 1)
    /**
     * Set as soon as a tab load starts and reset only when the network load fails, so repeated
     * callers do not start a second load while one is in flight.
     */
    private var tabsLoaded = false
    private var bannersLoaded = false
    private var isRefreshingTabs = false
    /**
     * Incremented by each refresh. List coroutines compare the value they captured with it to tell
     * whether a newer refresh has started.
     */
    private var listGeneration = 0
    private var refreshTask: Job? = null
    /**
     * Token for asynchronous location lookups. Any sort, region or selection change bumps it, so a
     * location result carrying an older token is ignored.
     */
    private var nearbySelectionVersion = 0
    private var advancedFilter: SeekerJobFilterState = SeekerJobFilterState()

    val selectedAreaId: Int get() = regionFilter.areaId
    val selectedAreaLevel: String get() = regionFilter.areaLevel
    val selectedCityId: Int get() = regionFilter.cityId
    val selectedProvinceId: Int get() = regionFilter.provinceId
    val selectedDistrictId: Int get() = regionFilter.districtId
    override val wageId: Int? get() = advancedFilter.wageId
    override val minWage: String get() = advancedFilter.minWage
    override val maxWage: String get() = advancedFilter.maxWage
    override val educationId: Int? get() = advancedFilter.educationId
    override val experienceId: Int? get() = advancedFilter.experienceId
    override val welfareId: Int? get() = advancedFilter.welfareId
    override val filterCount: Int get() = advancedFilter.count

    /**
     * Property initializers above have already run, so tab and banner loading start when the
     * ViewModel is created, and cached tabs trigger the first list refresh at once.
     */
    init {
        loadTabsIfNeeded()
        loadBannersIfNeeded()
    }

    fun loadBannersIfNeeded() {
        // The flag is set before the request and never reset, so a failed fetch leaves an empty
        // banner list that later calls do not retry.
        if (bannersLoaded) return
        bannersLoaded = true
        viewModelScope.launch {
            val banners = runCatching { commonRepository.getHomeBanners() }.getOrElse { emptyList() }
            _uiState.update { it.copy(banners = banners) }
        }
    }

    fun recordBannerClick(placementId: Int) {
        viewModelScope.launch {
            // Failures of click recording are swallowed, and the UI state is not touched.
            runCatching { commonRepository.recordAdClick(placementId) }
        }
    }

    fun loadTabsIfNeeded() {
        if (tabsLoaded) return
        tabsLoaded = true

        // Cached tabs are shown immediately and then re-fetched in the background, so the list can
        // start loading without waiting for the network.
        val cachedTabs = homeTabCache.getSeekerTabs()
        if (cachedTabs != null && cachedTabs.list.isNotEmpty()) {
            applyHomeTabs(cachedTabs.list.take(cachedTabs.displayLimit.takeIf { it > 0 } ?: 5))
            refreshTabsInBackground()
            return
        }

        viewModelScope.launch {
            when (val result = repository.getHomeIntentionTabs()) {
                is ApiResult.Success -> {
                    // The cache receives the full response, while only the first displayLimit tabs
                    // (5 when the limit is not positive) are shown.
                    homeTabCache.updateCurrentSeekerTabs(result.data)
                    val tabs = result.data.list.take(result.data.displayLimit.takeIf { it > 0 } ?: 5)

                    // An empty tab list is shown as an error, but tabsLoaded stays true here, so
                    // later calls do not retry.
                    if (tabs.isEmpty()) {
                        _uiState.update {
                            it.copy(jobs = emptyList(), isLoading = false, errorMessage = "首页职位标签为空")
                        }
                    } else {
                        applyHomeTabs(tabs)
                    }
                }

                is ApiResult.Error -> {
                    // Clearing the flag lets a later refresh, which calls loadTabsIfNeeded while
                    // no tabs exist, retry the request.
                    tabsLoaded = false
                    _uiState.update {
                        it.copy(
                            jobs = emptyList(),
                            isLoading = false,
                            errorMessage = result.message.ifBlank { "首页职位标签加载失败" }
                        )
                    }
                }

                is ApiResult.Exception -> {
                    tabsLoaded = false
                    _uiState.update {
                        it.copy(
                            jobs = emptyList(),
                            isLoading = false,
                            errorMessage = result.e.message ?: "首页职位标签加载失败"
                        )
                    }
                }
            }
        }
    }

    private fun refreshTabsInBackground() {
        // Prevents overlapping background refreshes. The flag is cleared once the result has been
        // handled, whatever the outcome.
        if (isRefreshingTabs) return
        isRefreshingTabs = true
        viewModelScope.launch {
            when (val result = repository.getHomeIntentionTabs()) {
                is ApiResult.Success -> {
                    homeTabCache.updateCurrentSeekerTabs(result.data)
                    val tabs = result.data.list.take(result.data.displayLimit.takeIf { it > 0 } ?: 5)
                    // Fresh tabs equal to the displayed ones cause no change, so an unchanged
                    // server response triggers no extra list request.
                    if (tabs.isNotEmpty() && tabs != _uiState.value.categoryTabs) {
                        val previousSelectedCategoryId = currentRequest.categoryId
                        val nextSelectedCategoryId = resolveSelectedCategoryId(tabs, previousSelectedCategoryId)
                        currentRequest = currentRequest.copy(
                            categoryId = nextSelectedCategoryId
                        )
                        _uiState.update { it.copy(categoryTabs = tabs) }
                        // The list reloads only when the old selection is missing from the new
                        // tabs. For example, if the selected id 12 is absent, the selection moves
                        // to the first tab and refresh runs.
                        if (previousSelectedCategoryId != nextSelectedCategoryId) {
                            refresh()
                        }
                    }
                }

                is ApiResult.Error -> {
                    // Errors here only set a message; the cached tabs and the current list stay on
                    // screen.
                    _uiState.update { it.copy(errorMessage = result.message) }
                }

                is ApiResult.Exception -> {
                    _uiState.update { it.copy(errorMessage = result.e.message) }
                }
            }
            isRefreshingTabs = false
        }
    }

    private fun applyHomeTabs(tabs: List<HomeIntentionTabItem>) {
        // Keeps the current category if it still exists among the tabs, and otherwise falls back
        // to the first tab.
        val selectedCategoryId = resolveSelectedCategoryId(tabs, currentRequest.categoryId)
        currentRequest = currentRequest.copy(
            categoryId = selectedCategoryId
        )
        _uiState.update { it.copy(categoryTabs = tabs) }
        refresh()
    }

    private fun resolveSelectedCategoryId(
        tabs: List<HomeIntentionTabItem>,
        preferredCategoryId: Int?
    ): Int? {
        // Example: preferred 8 with tabs [3, 8] returns 8, while preferred null, 0, or 9 (not
        // among the tabs) returns 3. A first tab with id 0 or less yields null.
        if (preferredCategoryId != null && preferredCategoryId > 0 &&
            tabs.any { it.jobCategoryId == preferredCategoryId }
        ) {
            return preferredCategoryId
        }
        return tabs.firstOrNull()?.jobCategoryId?.takeIf { it > 0 }
    }

    fun refresh() {
        val state = _uiState.value
        // Without tabs there is no category to query, so the call is redirected to tab loading,
        // which does nothing if a load is already in flight or finished.
        if (state.categoryTabs.isEmpty()) {
            loadTabsIfNeeded()
            return
        }
        // Bumping the generation first makes any in-flight refresh or loadMore discard its result,
        // and the previous refresh coroutine is cancelled as well.
        val generation = ++listGeneration
        refreshTask?.cancel()
        _uiState.update { it.copy(isLoading = true, isLoadingMore = false, errorMessage = null) }
        refreshTask = viewModelScope.launch {
            // Region and filters are resolved inside the coroutine, after materialization, so the
            // request carries the region as materialized just before sending.
            ensureRegionMaterialized()
            applyFiltersToRequest()
            val request = currentRequest.copy(page = 1)
            // A non-null prefetched page is used instead of a network call; a null from the
            // prefetch falls through to the repository.
            val result = homeListPrefetch.consumeJobList(request)
                ?.let { ApiResult.Success(it) }
                ?: repository.getJobList(request)
            // 已有更新的刷新时丢弃本次结果
            if (generation != listGeneration) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    // An explicit unresolved-region answer resets the region and reloads. The
                    // nested refresh bumps the generation, and this repeats only while the region
                    // is not nationwide.
                    if (resetRegionIfUnresolved(data.regionResolved)) {
                        refresh()
                        return@launch
                    }
                    // Page one replaces the current list. A diagnostic, when the page update
                    // produces one, is reported through ApiErrorEvents.
                    val update = _uiState.value.applyJobPage(data, replace = true)
                    _uiState.value = update.state
                    update.diagnostic(data)?.let(ApiErrorEvents::notify)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.e.message) }
                }
            }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        val generation = listGeneration
        // Skips while a refresh or another page load is running, or when the last page reported no
        // more results. The generation was captured above, so a refresh that starts meanwhile
        // invalidates this page.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            // Uses the page from the snapshot taken before the call, so currentPage 2 requests
            // page 3 with the request last built by refresh.
            val nextPage = state.currentPage + 1
            val result = repository.getJobList(currentRequest.copy(page = nextPage))
            // 列表期间被刷新过时丢弃本页
            if (generation != listGeneration) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    val update = _uiState.value.applyJobPage(data, replace = false)
                    _uiState.value = update.state
                    update.diagnostic(data)?.let(ApiErrorEvents::notify)
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isLoadingMore = false, errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isLoadingMore = false, errorMessage = result.e.message) }
                }
            }
        }
    }

    fun updateFilter(categoryId: Int?, sortType: JobSortType) {
        // Bumping the version abandons any pending location lookup, so its late result cannot
        // override this choice.
        ++nearbySelectionVersion
        currentRequest = currentRequest.copy(
            categoryId = categoryId,
            sortType = sortType,
            latitude = if (sortType == JobSortType.Nearby) currentRequest.latitude else null,
            longitude = if (sortType == JobSortType.Nearby) currentRequest.longitude else null
        )
        _uiState.update {
            it.copy(activeSortType = sortType)
        }
        refresh()
    }

    /**
     * Returns the token the caller must pass back to completeNearbySelection or
     * failNearbySelection. For example, token 3 becomes stale once updateFilter raises the version
     * to 4.
     */
    fun beginNearbySelection(): Int {
        return ++nearbySelectionVersion
    }

    fun cancelNearbySelection() {
        ++nearbySelectionVersion
    }

    fun failNearbySelection(version: Int) {
        // A failure bumps the version, so the same token cannot complete afterwards.
        if (version != nearbySelectionVersion) return
        nearbySelectionVersion++
        _uiState.update { it.copy(toastMessage = "无法获取位置，请开启定位权限后重试") }
    }

    fun completeNearbySelection(version: Int, latitude: Double, longitude: Double) {
        if (version != nearbySelectionVersion) return
        // Rejects non-finite values, out-of-range coordinates and an exact 0.0 on either axis. For
        // example, latitude 91.0 or longitude 0.0 is reported as a failure with the permission
        // toast.
        if (!latitude.isFinite() || !longitude.isFinite() || latitude == 0.0 || longitude == 0.0 ||
            latitude !in -90.0..90.0 || longitude !in -180.0..180.0
        ) {
            failNearbySelection(version)
            return
        }

        // Consuming the token makes a second completion with the same version do nothing.
        ++nearbySelectionVersion
        currentRequest = currentRequest.copy(
            sortType = JobSortType.Nearby,
            latitude = latitude,
            longitude = longitude
        )
        _uiState.update { it.copy(activeSortType = JobSortType.Nearby) }
        refresh()
    }

    private var interviewLayerChecked = false

    fun checkInterviewLayer() {
        if (interviewLayerChecked) return
        // The automatic request is sent at most once per ViewModel instance.
        interviewLayerChecked = true
        interviewLayerCoordinator.requestAuto()
    }

    fun setResumePublic() {
        viewModelScope.launch {
            when (val result = repository.setResumePrivacyPublic()) {
                is ApiResult.Success -> {
                    // Success sets resumeVisible to 0, whereas dismissing the bar sets it to null.
                    _uiState.update { it.copy(resumeVisible = 0, toastMessage = "简历已公开") }
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(toastMessage = result.message.ifBlank { "公开简历失败，请重试" }) }
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(toastMessage = "公开简历失败，请重试") }
                }
            }
        }
    }

    fun dismissResumePrivacyBar() {
        _uiState.update { it.copy(resumeVisible = null) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    override fun loadFilterData() {
        // Skips when filter data is already present or loading. After a failure, filterData stays
        // null, so the next call retries.
        if (_uiState.value.filterData != null || _uiState.value.isFilterLoading) return
        _uiState.update { it.copy(isFilterLoading = true, filterErrorMessage = null) }
        viewModelScope.launch {
            when (val result = repository.getUniversalFilter()) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isFilterLoading = false, filterData = result.data) }
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isFilterLoading = false, filterErrorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isFilterLoading = false, filterErrorMessage = result.e.message) }
                }
            }
        }
    }

    private fun resetRegionIfUnresolved(regionResolved: Boolean?): Boolean {
        // Only an explicit false from the server triggers a reset. Null, true, or a region that is
        // already nationwide leave the region untouched and return false.
        if (regionResolved != false || regionFilter.isNationwide()) return false
        // The default state replaces the region and is persisted, so later loads of the stored
        // region also start from it.
        regionFilter = RegionFilterState()
        homeRegionFilterStore.saveSeekerRegion(regionFilter)
        _uiState.update { it.copy(selectedCityName = regionFilter.cityName) }
        return true
    }

    fun updateCityFromRegion(
        areaId: Int,
        areaName: String,
        areaLevel: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        streetId: Int = 0,
        listParams: Map<String, Any>? = null
    ) {
        // Any pending location lookup is abandoned, and a Nearby sort falls back to All without
        // coordinates, so the list follows the chosen region.
        cancelNearbySelection()
        if (currentRequest.sortType == JobSortType.Nearby) {
            currentRequest = currentRequest.copy(
                sortType = JobSortType.All,
                latitude = null,
                longitude = null
            )
        }
        regionFilter = RegionFilterState.fromRegion(
            areaId = areaId,
            areaName = areaName,
            areaLevel = areaLevel,
            provinceId = provinceId,
            cityId = cityId,
            districtId = districtId,
            streetId = streetId,
            listParams = listParams
        )
        homeRegionFilterStore.saveSeekerRegion(regionFilter)
        _uiState.update {
            it.copy(
                selectedCityName = regionFilter.cityName,
                activeSortType = currentRequest.sortType
            )
        }
        refresh()
    }

    override fun applyAdvancedFilter(
        wageId: Int?,
        minWage: String,
        maxWage: String,
        educationId: Int?,
        experienceId: Int?,
        welfareId: Int?
    ) {
        // The whole state is replaced, so any criterion passed as null or empty is cleared. The
        // new filter reaches the request only in refresh, through applyFiltersToRequest.
        advancedFilter = SeekerJobFilterState.create(
            wageId = wageId,
            minWage = minWage,
            maxWage = maxWage,
            educationId = educationId,
            experienceId = experienceId,
            welfareId = welfareId
        )
        refresh()
    }

    fun resetAdvancedFilter() {
        // Clears every advanced criterion through the same path, so the list reloads as well.
        applyAdvancedFilter(null, "", "", null, null, null)
    }

    private suspend fun ensureRegionMaterialized() {
        // Only a materialized result that differs is stored and shown as the new city name; an
        // equal result leaves everything unchanged.
        val materialized = commonRepository.materializeRegion(regionFilter)
        if (materialized == regionFilter) return
        regionFilter = materialized
        homeRegionFilterStore.saveSeekerRegion(materialized)
        _uiState.update { it.copy(selectedCityName = materialized.cityName) }
    }

    private fun applyFiltersToRequest() {
        // Rebuilds the request from the current region and advanced filters. It is called only
        // from refresh, so loadMore pages reuse the filters of the last refresh.
        currentRequest = currentRequest.forHomeFilters(regionFilter, advancedFilter)
    }
}

private const val DEFAULT_TAB_LIMIT = 5
