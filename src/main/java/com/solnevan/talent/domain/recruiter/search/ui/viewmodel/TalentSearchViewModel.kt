/*
 * Runs the recruiter talent search. A keyword search bumps a generation counter, resets paging and
 * loads the first page, and loadMore appends later pages under the same generation. Any load whose
 * generation is stale is discarded. Results and flags live in one TalentSearchUiState flow. The
 * region and advanced filters are private fields that are read each time a request is built.
 * Changing the city, the category or the advanced filter re-runs the current keyword search. A
 * derived flow gives the shared recruiter filter UI only the filter fields, through
 * RecruiterFilterHost.
 */
package com.solnevan.talent.domain.recruiter.search.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.common.search.model.SearchCategoryMatcher
import com.solnevan.talent.domain.common.search.model.SearchCategoryPickResult
import com.solnevan.talent.domain.common.search.model.SearchCityPickResult
import com.solnevan.talent.domain.common.search.model.SearchHistoryStore
import com.solnevan.talent.domain.common.search.model.SearchKeywordResult
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterFilterHost
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeUiState
import com.solnevan.talent.domain.recruiter.mapper.toCardUiModel
import com.solnevan.talent.domain.recruiter.search.model.RecruiterTalentFilterState
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequest
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * These fallback hot tags are the UiState default and stay on screen until loadHotTags receives a
 * non-empty list.
 */
internal val DEFAULT_HOT_SEARCH_TAGS = listOf(
    "宠物医生",
    "宠物美容师",
    "宠物医生助理",
    "宠物护士",
    "宠物店员",
    "训犬师"
)

/**
 * Implements RecruiterFilterHost so the shared filter sheet can read the current advanced filter
 * values and call loadFilterData and applyTalentFilter.
 */
class TalentSearchViewModel @Inject constructor(
    private val repo: RecruiterSearchRepository,
    private val commonRepo: CommonRepository,
    @ApplicationContext private val context: Context
) : ViewModel(), RecruiterFilterHost {

    // Stores recent keywords under their own key. load supplies the initial history tags, and save
    // returns the updated list, which goes straight into state.
    private val historyStore = SearchHistoryStore(context, "talent_search_history")

    private val _state = MutableStateFlow(TalentSearchUiState())
    val state: StateFlow<TalentSearchUiState> = _state.asStateFlow()

    // The next page to request. It is set to 1 for each new search and is incremented only after a
    // page loads, so a failed loadMore retries the same page.
    private var page = 1
    private val pageSize = 15

    // Bumped on every new search so results of superseded searches are dropped.
    private var searchGeneration = 0
    // The region and advanced filters live outside the UI state. doLoad reads them when it builds
    // each request, so a change only takes effect with the next search.
    private var regionFilter = RegionFilterState()
    private var advancedFilter = RecruiterTalentFilterState()

    // The flow is shared eagerly, so its value stays current even when nothing collects it. It
    // mirrors only the filter-related fields of the main state.
    override val recruiterFilterHostState: StateFlow<RecruiterHomeUiState> =
        _state
            .map { s ->
                RecruiterHomeUiState(
                    filterData = s.filterData,
                    certificates = s.certificates,
                    isFilterLoading = s.isFilterLoading,
                    filterErrorMessage = s.filterErrorMessage,
                )
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, RecruiterHomeUiState())

    val selectedAreaId: Int get() = regionFilter.areaId

    // Each getter reads advancedFilter live, so it reflects the last applyTalentFilter call.
    override val wageId: Int? get() = advancedFilter.wageId
    override val minWage: String get() = advancedFilter.minWage
    override val maxWage: String get() = advancedFilter.maxWage
    override val educationId: Int? get() = advancedFilter.educationId
    override val experienceId: Int? get() = advancedFilter.experienceId
    override val pubtimeId: Int? get() = advancedFilter.pubtimeId
    override val ageId: Int? get() = advancedFilter.ageId
    override val genderId: Int? get() = advancedFilter.genderId
    override val certificateId: Int? get() = advancedFilter.certificateId
    override val filterCount: Int get() = advancedFilter.count

    init {
        // History is loaded synchronously, and the hot tags are then fetched in the background.
        _state.update { it.copy(historyTags = historyStore.load()) }
        loadHotTags()
    }

    fun applyKeywordResult(result: SearchKeywordResult) {
        // Only keywords confirmed through a keyword result are saved to history.
        search(result.keyword, saveHistory = true)
    }

    fun search(keywords: String, saveHistory: Boolean = false) {
        // The counter is pre-incremented, so taking this value makes every in-flight load from
        // earlier searches stale, because each load compares its captured generation with the
        // current one.
        val generation = ++searchGeneration
        _state.update { it.copy(keywords = keywords) }
        // A blank query clears the results and flags without sending a request. The generation has
        // already been bumped, so any pending load is discarded.
        if (keywords.isBlank()) {
            _state.update { it.copy(items = emptyList(), hasMore = false, isRefreshing = false, isLoading = false) }
            return
        }
        if (saveHistory) saveHistory(keywords.trim())
        // Category matching runs alongside the search, and its result is ignored if the keywords
        // change in the meantime.
        refreshMatchedCategories(keywords)
        page = 1
        // isRefreshing marks a first-page load, and loadMore refuses to run while it is set.
        _state.update { it.copy(isRefreshing = true, errorMessage = null) }
        viewModelScope.launch {
            doLoad(keywords, reset = true, generation = generation)
        }
    }

    fun clearHistory() {
        historyStore.clear()
        _state.update { it.copy(historyTags = emptyList()) }
    }

    fun applyCategoryPickResult(result: SearchCategoryPickResult) {
        // A non-positive id means nothing was picked, so the current selection is kept.
        if (result.categoryId <= 0) return
        selectCategory(SearchCategoryChip(result.categoryId, result.categoryName))
    }

    fun selectCategory(category: SearchCategoryChip) {
        _state.update { current ->
            val selectedName = category.name.takeIf { category.id > 0 && it.isNotBlank() }.orEmpty()
            // A picked category that is not already among the chips is appended, so the chip row
            // can show the selection.
            val matched = if (category.id > 0 && current.matchedCategories.none { it.id == category.id }) {
                current.matchedCategories + category
            } else {
                current.matchedCategories
            }
            current.copy(
                selectedCategoryId = category.id,
                selectedCategoryName = selectedName,
                matchedCategories = matched,
            )
        }
        val keywords = _state.value.keywords
        // Re-runs the search with the new category. If there are no keywords, only the selection
        // changes.
        if (keywords.isNotBlank()) search(keywords)
    }

    fun loadCategoryTree() {
        // The tree loads once. The call is skipped if the tree is already loaded or a load is in
        // flight. A failure stores an empty tree, so the next call tries again.
        if (_state.value.categoryTree.isNotEmpty() || _state.value.isCategoryTreeLoading) return
        _state.update { it.copy(isCategoryTreeLoading = true) }
        viewModelScope.launch {
            val tree = runCatching { commonRepo.getJobCategoryTree(industryType = 1) }.getOrElse { emptyList() }
            _state.update { it.copy(categoryTree = tree, isCategoryTreeLoading = false) }
        }
    }

    fun loadMore() {
        val s = _state.value
        // No paging happens while a load or refresh is running, after the last page reported no
        // more results, or when there are no keywords.
        if (s.isLoading || s.isRefreshing || !s.hasMore || s.keywords.isBlank()) return
        // Reuses the current generation instead of bumping it, so a new search started in the
        // meantime discards this page.
        val generation = searchGeneration
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // Uses the keywords captured when loadMore was called.
            doLoad(s.keywords, reset = false, generation = generation)
        }
    }

    override fun loadFilterData() {
        // The call is skipped when both the filter data and the certificates are present, or when
        // a load is running. Filter data with an empty certificate list therefore triggers a
        // reload.
        if ((_state.value.filterData != null && _state.value.certificates.isNotEmpty()) || _state.value.isFilterLoading) return
        _state.update { it.copy(isFilterLoading = true, filterErrorMessage = null) }
        viewModelScope.launch {
            // Both requests run one after the other inside a single runCatching. If either fails,
            // the old data stays and only the error message is set.
            runCatching {
                val filterData = repo.getUniversalFilter()
                val certs = repo.getRetrievalCertificate().list
                filterData to certs
            }.onSuccess { (filterData, certs) ->
                _state.update {
                    it.copy(filterData = filterData, certificates = certs, isFilterLoading = false)
                }
            }.onFailure { e ->
                _state.update { it.copy(isFilterLoading = false, filterErrorMessage = e.message) }
            }
        }
    }

    fun applyCityPickResult(result: SearchCityPickResult) {
        // Replaces the whole region filter. doLoad may later swap it for a materialized version.
        regionFilter = RegionFilterState.fromRegion(
            areaId = result.areaId,
            areaName = result.areaName,
            areaLevel = result.areaLevel,
            provinceId = result.provinceId,
            cityId = result.cityId,
            districtId = result.districtId,
            streetId = result.streetId,
            listParams = result.listParams,
        )
        _state.update { it.copy(selectedCityName = regionFilter.cityName) }
        val keywords = _state.value.keywords
        if (keywords.isNotBlank()) search(keywords)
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
        certificateId: Int?,
    ) {
        advancedFilter = RecruiterTalentFilterState.create(
            wageId = wageId,
            minWage = minWage,
            maxWage = maxWage,
            educationId = educationId,
            experienceId = experienceId,
            pubtimeId = pubtimeId,
            ageId = ageId,
            genderId = genderId,
            certificateId = certificateId,
        )
        val keywords = _state.value.keywords
        if (keywords.isNotBlank()) search(keywords)
    }

    private suspend fun doLoad(keywords: String, reset: Boolean, generation: Int) {
        // The region is materialized before every page load. If a newer search started while this
        // call was suspended, the load stops here.
        val materialized = commonRepo.materializeRegion(regionFilter)
        if (generation != searchGeneration) return
        // Keeps the materialized region so later pages reuse it.
        if (materialized != regionFilter) regionFilter = materialized
        // Pages after the first set isLoading here, while first pages rely on isRefreshing
        // instead.
        if (!reset) _state.update { it.copy(isLoading = true) }
        // Advanced filter ids are turned into request fields using the currently loaded filter
        // data.
        val api = advancedFilter.toApiFields(_state.value.filterData)
        runCatching {
            repo.searchTalent(
                TalentSearchRequest(
                    keywords = keywords,
                    regionId = regionFilter.requestRegionId ?: 0,
                    areaLevel = regionFilter.areaLevel.takeIf { it in RegionFilterState.EXPLICIT_AREA_LEVELS }
                        ?: "",
                    provinceId = regionFilter.provinceId,
                    cityId = regionFilter.cityId,
                    districtId = regionFilter.districtId,
                    streetId = regionFilter.streetId,
                    jobCategoryId = _state.value.selectedCategoryId,
                    salaryMin = api.salaryMin,
                    salaryMax = api.salaryMax,
                    wageId = api.wageId,
                    educationLevel = api.educationLevel,
                    workYearsMin = api.workYearsMin,
                    experienceId = api.experienceId,
                    activeDays = api.activeDays,
                    gender = api.gender,
                    ageMin = api.ageMin,
                    ageMax = api.ageMax,
                    ageRangeId = api.ageRangeId,
                    certificateId = api.certificateId,
                    page = page,
                    pageSize = pageSize,
                    listParams = regionFilter.listParams,
                )
            )
        }.onSuccess { pageResult ->
            if (generation != searchGeneration) return@onSuccess
            // The server could not resolve the region: fall back to nationwide and reload.
            if (reset && resetRegionIfUnresolved(pageResult.regionResolved)) {
                // For example, if the server reports a city-level region as unresolved, the region
                // becomes nationwide, the city label updates, and page 1 reloads under the same
                // generation. The reload is not repeated, because resetRegionIfUnresolved does
                // nothing for a nationwide region.
                page = 1
                doLoad(keywords, reset = true, generation = generation)
                return@onSuccess
            }
            val items = pageResult.list.map { it.toCardUiModel() }
            // New items are combined with the existing list by resumeId, and reset is passed
            // through for first pages.
            _state.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    items = it.items.mergeByKey(items, TalentCardUiModel::resumeId, reset).items,
                    hasMore = pageResult.hasMore,
                )
            }
            // The page advances only after a successful load.
            page++
        }.onFailure { e ->
            if (generation != searchGeneration) return@onFailure
            // Errors from stale searches are dropped. Otherwise both loading flags clear and the
            // message is stored.
            _state.update { it.copy(isLoading = false, isRefreshing = false, errorMessage = e.message) }
        }
    }

    private fun resetRegionIfUnresolved(regionResolved: Boolean?): Boolean {
        // Only an explicit false counts as unresolved. Null or true leave the region alone, and a
        // nationwide region is never reset.
        if (regionResolved == false && !regionFilter.isNationwide()) {
            regionFilter = RegionFilterState()
            _state.update { it.copy(selectedCityName = regionFilter.cityName) }
            return true
        }
        return false
    }

    private fun loadHotTags() {
        viewModelScope.launch {
            val tags = runCatching {
                // Server hot categories replace the defaults, with names deduplicated and at most
                // 12 kept. A failure or an empty result keeps the current tags.
                commonRepo.getHotJobCategories().map { it.categoryName }.distinct().take(12)
            }.getOrElse { emptyList() }
            if (tags.isNotEmpty()) {
                _state.update { it.copy(hotTags = tags) }
            }
        }
    }

    private fun saveHistory(value: String) {
        _state.update { it.copy(historyTags = historyStore.save(value)) }
    }

    private fun refreshMatchedCategories(query: String) {
        viewModelScope.launch {
            val matched = runCatching {
                SearchCategoryMatcher.match(commonRepo.getJobCategoryTree(industryType = 1), query)
            }.getOrElse { emptyList() }
            // Drops the match if the user has searched for something else in the meantime. The
            // comparison uses trimmed text.
            if (_state.value.keywords.trim() != query.trim()) return@launch
            // The selection is read when the result is applied, so the helper combines the matches
            // with whatever category is selected at that moment.
            val current = _state.value
            _state.update { state ->
                state.copy(
                    matchedCategories = SearchCategoryMatcher.withDefaultAndSelected(
                        matched,
                        current.selectedCategoryId,
                        current.selectedCategoryName,
                    ),
                )
            }
        }
    }
}
