/*
 * Runs the recruiter home screen: banners and job tabs load when the view model is created, and
 * then pages of talent search results load for the selected tab, sort, region and filter values,
 * all published through one RecruiterHomeUiState flow. Job tabs are shown from HomeTabCache first
 * and then refreshed in the background, and the selected tab is kept across tab list changes by
 * its stable key. Every change of tab, sort, region or filter goes through refresh(), which
 * cancels the running load and starts again at page 1, while loadMore appends the next page. A
 * reset load may take its first page from HomeListPrefetch before it calls the search API.
 */
package com.solnevan.talent.domain.recruiter.home.ui.viewmodel

import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabData
import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeRepository
import com.solnevan.talent.domain.recruiter.mapper.toCardUiModel
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepository
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatController
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeSessionProvider
import com.solnevan.talent.domain.recruiter.search.model.RecruiterResumeSortType
import com.solnevan.talent.domain.recruiter.search.model.RecruiterTalentFilterState
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequest
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Tab 的稳定标识：有 [EffectiveJobTabItem.jobId] 时用其生成，否则由类型、分类与名称拼接 */
internal fun EffectiveJobTabItem.stableTabKey(): String =
    if (jobId > 0) "job:$jobId"
    else {
        // Non-positive category ids are dropped. For example, jobId 0, a blank tabType,
        // jobCategoryId 5, ids [3, 0, 7] and name A give "job:5:3,7:A", and any tab with jobId 12
        // gives "job:12".
        val catIds = jobCategoryIds.filter { it > 0 }.joinToString(",")
        val typePart = tabType.ifBlank { "job" }
        "$typePart:$jobCategoryId:$catIds:$jobCategoryName"
    }

/**
 * The filter selections are plain vars outside the state flow, so a change reaches the list only
 * through the refresh() that applyTalentFilter runs.
 */
class RecruiterHomeViewModel @Inject constructor(
    private val homeListPrefetch: HomeListPrefetch,
    private val homeRepo: RecruiterHomeRepository,
    private val searchRepo: RecruiterSearchRepository,
    private val homeTabCache: HomeTabCache,
    private val commonRepository: CommonRepository,
    private val chatRepo: SeekerResumeActionRepository,
    private val sessionProvider: SeekerResumeSessionProvider,
    private val homeRegionFilterStore: HomeRegionFilterStore
) : ViewModel(), RecruiterFilterHost {

    companion object {
        /** 按缓存中的第一个职位标签构建首屏列表的预取请求。 */
        fun makeInitialPrefetchRequest(homeTabCache: HomeTabCache): TalentSearchRequest? {
            // Returns null when no tabs are cached or the cached list is empty. Otherwise it asks
            // for page 1 with 20 rows, the same paging that a fresh doLoad uses.
            val tab = homeTabCache.getRecruiterTabs()?.list?.firstOrNull() ?: return null
            return TalentSearchRequest(
                jobCategoryId = tab.jobCategoryId,
                jobCategoryIds = tab.jobCategoryIds.filter { it > 0 },
                page = 1,
                pageSize = 20
            )
        }
    }

    /**
     * The city label comes from the stored region, so it shows before any load.
     */
    private val _state = MutableStateFlow(
        RecruiterHomeUiState(selectedCityName = homeRegionFilterStore.recruiterRegion().cityName)
    )
    val state = _state.asStateFlow()
    /**
     * The controller runs in viewModelScope, so its coroutines end with the view model. The
     * company id is passed as a lambda so it is read on demand and not captured when the
     * controller is built.
     */
    val chatController = RecruiterChatController(
        viewModelScope,
        chatRepo,
        { sessionProvider.companyId() },
        source = "resume_detail"
    )

    /**
     * Holds the next page to request. refresh() resets it to 1, and each successful load
     * increments it.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Read once from the store here. After that, doLoad, resetRegionIfUnresolved and
     * updateCityFromRegion replace it and save it back.
     */
    private var regionFilter = homeRegionFilterStore.recruiterRegion()
    /**
     * Stops refreshTabsInBackground from starting a second fetch while one is running.
     */
    private var isRefreshingTabs = false
    /**
     * refresh() cancels this job. loadMore overwrites it without cancelling, but it only starts
     * while no refresh or page load is running.
     */
    private var loadJob: Job? = null

    /**
     * The same flow as state, exposed to the filter panel.
     */
    override val recruiterFilterHostState: StateFlow<RecruiterHomeUiState> get() = state

    val selectedAreaId: Int get() = regionFilter.areaId
    val selectedAreaLevel: String get() = regionFilter.areaLevel
    val selectedProvinceId: Int get() = regionFilter.provinceId
    val selectedCityId: Int get() = regionFilter.cityId

    // ── recruiter-specific filter state ──
    override var wageId: Int? = null
    /**
     * applyTalentFilter stores both wage bounds trimmed, and filterCount treats a blank bound as
     * unset.
     */
    override var minWage: String = ""
    override var maxWage: String = ""
    override var educationId: Int? = null
    override var experienceId: Int? = null
    override var pubtimeId: Int? = null
    override var ageId: Int? = null
    override var genderId: Int? = null
    override var certificateId: Int? = null

    /**
     * Counts each set field separately, so the two wage bounds count as two. For example, wageId
     * 2, minWage "5000", an empty maxWage and genderId 1 give 3.
     */
    override val filterCount: Int
        get() = listOf(
            wageId?.toString(), minWage.takeIf(String::isNotBlank), maxWage.takeIf(String::isNotBlank),
            educationId?.toString(), experienceId?.toString(),
            pubtimeId?.toString(), ageId?.toString(),
            genderId?.toString(), certificateId?.toString()
        ).count { !it.isNullOrBlank() }

    /**
     * The list is not loaded here. loadJobTabs calls refresh() once the tabs are applied or have
     * failed, so the first search already knows the active tab.
     */
    init {
        loadHomeBanners()
        loadJobTabs()
    }

    private fun loadHomeBanners() {
        viewModelScope.launch {
            // A failed banner call leaves an empty banner list and sets no error message.
            val banners = runCatching { commonRepository.getHomeBanners() }.getOrDefault(emptyList())
            _state.update { it.copy(banners = banners) }
        }
    }

    fun recordBannerClick(placementId: Int) {
        // Placement ids of 0 or less are ignored, and the result of recording the click is
        // discarded.
        if (placementId <= 0) return
        viewModelScope.launch {
            runCatching { commonRepository.recordAdClick(placementId) }
        }
    }

    // ── 职位分类 ──

    fun loadJobTabs() {
        // A cached list that is not empty is applied at once, which also refreshes the talent
        // list. An empty or missing cache falls through to the network fetch.
        homeTabCache.getRecruiterTabs()?.takeIf { it.list.isNotEmpty() }?.let {
            applyJobTabs(it)
            // 缓存命中时在后台刷新职位标签
            refreshTabsInBackground()
            return
        }
        // Stops a second network fetch while the first one is still running.
        if (_state.value.isTabsLoading) return
        _state.update { it.copy(isTabsLoading = true, tabsErrorMessage = null, errorMessage = null) }
        viewModelScope.launch {
            runCatching { homeRepo.getEffectiveJobTabs() }
                .onSuccess {
                    // The cache is written before the tabs are applied, so the next view model
                    // starts from this list.
                    homeTabCache.updateCurrentRecruiterTabs(it)
                    applyJobTabs(it)
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            isTabsLoading = false,
                            tabsErrorMessage = error.message ?: "职位标签加载失败"
                        )
                    }
                    // The list still loads without a tab, so doLoad sends jobCategoryId 0 and
                    // empty category ids.
                    refresh()
                }
        }
    }

    /**
     * 后台刷新职位标签（缓存命中时调用）。
     * 总是更新缓存，仅当标签列表变化时才更新 UI 展示的 tab 列表。
     */
    private fun refreshTabsInBackground() {
        if (isRefreshingTabs) return
        isRefreshingTabs = true
        viewModelScope.launch {
            runCatching { homeRepo.getEffectiveJobTabs() }
                .onSuccess { data ->
                    // 更新缓存
                    homeTabCache.updateCurrentRecruiterTabs(data)
                    // 仅当后端返回的 tab 列表与当前 UI 展示不同时才更新 UI；
                    // 选中的 tab 发生变化时才刷新列表
                    val freshList = data.list
                    // When the fresh list equals the shown one, the state is left as it is and the
                    // talent list is not reloaded.
                    if (freshList != _state.value.jobTabs) {
                        // The talent list reloads only when the selected key would change. If
                        // "job:12" is selected and still present, the keys match and nothing
                        // reloads. If that tab is gone, the tab at the clamped index has another
                        // key, so the list refreshes.
                        val preferredTabKey = currentSelectedJobTabKey()
                        applyJobTabs(
                            tabs = data,
                            refreshList = preferredTabKey != resolveSelectedJobTabKey(freshList, preferredTabKey)
                        )
                    }
                }
                .onFailure { error ->
                    // 保留当前 tab，仅记录错误信息
                    _state.update { it.copy(tabsErrorMessage = error.message) }
                }
            // Cleared after both success and failure, so a later cache hit can refresh again.
            isRefreshingTabs = false
        }
    }

    private fun applyJobTabs(tabs: EffectiveJobTabData, refreshList: Boolean = true) {
        val list = tabs.list
        _state.update { state ->
            val previousTabKey = state.jobTabs.getOrNull(state.activeJobTabIndex)?.stableTabKey()
            // The previous selection is found again by its stable key. If it has no match, the old
            // index is clamped instead: index 3 with 2 new tabs becomes 1, and an empty list gives
            // 0.
            val restoredIndex = if (previousTabKey != null) {
                list.indexOfFirst { it.stableTabKey() == previousTabKey }.takeIf { it >= 0 }
            } else null

            state.copy(
                jobTabs = list,
                activeJobTabIndex = restoredIndex ?: state.activeJobTabIndex.coerceIn(
                    0,
                    (list.size - 1).coerceAtLeast(0)
                ),
                isTabsLoading = false
            )
        }
        if (refreshList) {
            refresh()
        }
    }

    private fun currentSelectedJobTabKey(): String? =
        _state.value.jobTabs.getOrNull(_state.value.activeJobTabIndex)?.stableTabKey()

    private fun resolveSelectedJobTabKey(
        tabs: List<EffectiveJobTabItem>,
        preferredTabKey: String?
    ): String? {
        val state = _state.value
        // Uses the same rule as applyJobTabs (keep the preferred key if present, otherwise use the
        // clamped current index), so it predicts which tab applyJobTabs will select. It must be
        // called before applyJobTabs changes the state.
        return preferredTabKey?.takeIf { key -> tabs.any { it.stableTabKey() == key } }
            ?: tabs.getOrNull(state.activeJobTabIndex.coerceIn(0, (tabs.size - 1).coerceAtLeast(0)))
                ?.stableTabKey()
    }

    // ── 列表加载 ──

    fun refresh() {
        // The page is reset before the new load starts, so doLoad asks for page 1.
        page = 1
        _state.update { it.copy(isRefreshing = true, errorMessage = null) }
        // Cancelling the old load stops results for an earlier tab, sort or filter from arriving
        // after the new ones. doLoad rethrows the cancellation, so the old load writes nothing.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { doLoad(reset = true) }
    }

    fun retry() {
        val current = _state.value
        // Tabs are fetched again only when none are shown and the tab load failed. In every other
        // case the list is refreshed.
        if (current.jobTabs.isEmpty() && !current.tabsErrorMessage.isNullOrBlank()) {
            loadJobTabs()
        } else {
            refresh()
        }
    }

    fun loadMore() {
        val s = _state.value
        // Stops overlapping page loads and stops after the server reports no more pages.
        if (s.isLoading || s.isRefreshing || !s.hasMore) return
        _state.update { it.copy(isLoading = true) }
        loadJob = viewModelScope.launch { doLoad(reset = false) }
    }

    fun setSortType(sortType: RecruiterResumeSortType) {
        // Picking the current sort again does not reload.
        if (_state.value.sortType == sortType) return
        _state.update { it.copy(sortType = sortType) }
        refresh()
    }

    fun setActiveJobTab(index: Int) {
        // An index out of range, or the one already selected, is ignored.
        if (index < 0 || index >= _state.value.jobTabs.size || index == _state.value.activeJobTabIndex) return
        _state.update { it.copy(activeJobTabIndex = index) }
        refresh()
    }

    // ── 筛选 ──

    override fun loadFilterData() {
        // An empty certificate list counts as not loaded, so the fetch runs again on the next
        // call.
        if (_state.value.filterData != null && _state.value.certificates.isNotEmpty()) return
        if (_state.value.isFilterLoading) return
        _state.update { it.copy(isFilterLoading = true, filterErrorMessage = null) }
        viewModelScope.launch {
            // Both calls run one after the other inside one runCatching. If either fails, both
            // results are dropped and the previous values stay.
            runCatching {
                val filter = searchRepo.getUniversalFilter()
                val certs = searchRepo.getRetrievalCertificate().list
                filter to certs
            }
                .onSuccess { (filter, certs) ->
                    _state.update { it.copy(filterData = filter, certificates = certs, isFilterLoading = false) }
                }
                .onFailure { error ->
                    _state.update { it.copy(isFilterLoading = false, filterErrorMessage = error.message) }
                }
        }
    }

    /**
     * Acts only when the server reports regionResolved == false (null counts as resolved) and the
     * region is not nationwide. It then saves the default region, updates the label and returns
     * true so that doLoad reloads.
     */
    private fun resetRegionIfUnresolved(regionResolved: Boolean?): Boolean {
        val inPlaceholder = regionResolved == false && !regionFilter.isNationwide()
        if (!inPlaceholder) return false
        regionFilter = RegionFilterState()
        homeRegionFilterStore.saveRecruiterRegion(regionFilter)
        _state.update { it.copy(selectedCityName = regionFilter.cityName) }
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
        // The new region is saved and shown before refresh() runs, so the reload uses it.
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
        homeRegionFilterStore.saveRecruiterRegion(regionFilter)
        _state.update { it.copy(selectedCityName = regionFilter.cityName) }
        refresh()
    }

    override fun applyTalentFilter(
        wageId: Int?,
        minWage: String,
        maxWage: String,
        educationId: Int?,
        experienceId: Int?,
        pubtimeId: Int?,
        ageId: Int?,
        genderId: Int?,
        certificateId: Int?
    ) {
        // The fields are set before refresh() because doLoad reads them when the request is built.
        // Trimming the bounds means whitespace alone counts as unset.
        this.wageId = wageId
        this.minWage = minWage.trim()
        this.maxWage = maxWage.trim()
        this.educationId = educationId
        this.experienceId = experienceId
        this.pubtimeId = pubtimeId
        this.ageId = ageId
        this.genderId = genderId
        this.certificateId = certificateId
        refresh()
    }

    // ── 私有 ──

    private suspend fun doLoad(reset: Boolean) {
        // If the repository returns a different region, it replaces the current one and is saved,
        // and the label is updated before the request is built.
        val materializedRegion = commonRepository.materializeRegion(regionFilter)
        if (materializedRegion != regionFilter) {
            regionFilter = materializedRegion
            homeRegionFilterStore.saveRecruiterRegion(regionFilter)
            _state.update { it.copy(selectedCityName = regionFilter.cityName) }
        }
        if (!reset) {
            _state.update { it.copy(isLoading = true) }
        }
        // One snapshot supplies the tab, sort and filterData, so the request is consistent even if
        // the state changes while the load runs.
        val currentState = _state.value
        // filterData stays null until loadFilterData succeeds, and toApiFields receives it as it
        // is at this moment.
        val apiFields = RecruiterTalentFilterState.create(
            wageId,
            minWage,
            maxWage,
            educationId,
            experienceId,
            pubtimeId,
            ageId,
            genderId,
            certificateId
        ).toApiFields(currentState.filterData)
        val activeTab = currentState.jobTabs.getOrNull(currentState.activeJobTabIndex)
        // A null region id is sent as 0, and areaLevel is sent only when it is one of
        // EXPLICIT_AREA_LEVELS, otherwise as an empty string.
        val request = TalentSearchRequest(
            regionId = regionFilter.requestRegionId ?: 0,
            areaLevel = regionFilter.areaLevel.takeIf { it in RegionFilterState.EXPLICIT_AREA_LEVELS }.orEmpty(),
            provinceId = regionFilter.provinceId,
            cityId = regionFilter.cityId,
            districtId = regionFilter.districtId,
            streetId = regionFilter.streetId,
            jobCategoryId = activeTab?.jobCategoryId ?: 0,
            jobCategoryIds = activeTab?.jobCategoryIds.orEmpty().filter { it > 0 },
            sortType = currentState.sortType,
            salaryMin = apiFields.salaryMin,
            salaryMax = apiFields.salaryMax,
            wageId = apiFields.wageId,
            educationLevel = apiFields.educationLevel,
            workYearsMin = apiFields.workYearsMin,
            experienceId = apiFields.experienceId,
            activeDays = apiFields.activeDays,
            gender = apiFields.gender,
            ageMin = apiFields.ageMin,
            ageMax = apiFields.ageMax,
            ageRangeId = apiFields.ageRangeId,
            certificateId = apiFields.certificateId,
            page = page,
            pageSize = pageSize,
            listParams = regionFilter.listParams
        )
        runCatching {
            // Prefetched data is checked only on reset loads. If it returns null, the search API
            // is called.
            val prefetched = if (reset) homeListPrefetch.consumeResumeList(request) else null
            prefetched ?: searchRepo.searchTalent(request)
        }
            .onSuccess { data ->
                if (reset && resetRegionIfUnresolved(data.regionResolved)) {
                    page = 1
                    doLoad(reset = true)
                    return@onSuccess
                }
                val newItems = data.list.map { it.toCardUiModel() }
                // interviewTip is replaced only on reset loads, so later pages keep the tip from
                // the first page. Items are merged by resumeId, and reset is passed to the merge.
                _state.update {
                    it.copy(
                        items = mergeByKey(it.items, newItems, TalentCardUiModel::resumeId, reset).items,
                        isLoading = false,
                        isRefreshing = false,
                        hasMore = data.hasMore,
                        errorMessage = null,
                        interviewTip = if (reset) data.interviewData else it.interviewTip
                    )
                }
                // The page is incremented only on success, so a failed loadMore asks for the same
                // page again.
                page++
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // Items that are already loaded stay, and only the flags and message change.
                _state.update {
                    it.copy(isLoading = false, isRefreshing = false, errorMessage = error.message ?: "人才列表加载失败")
                }
            }
    }

}
