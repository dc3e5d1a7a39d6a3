/*
 * Drives the discover screen's two listing tabs, their filters, the region picker and the
 * private-call flow, keeping all of it in one StateFlow of DiscoverUiState. Filter and tab setters
 * edit the active tab's page state and then call refresh, which resets paging and runs loadPage.
 * loadPage snapshots the tab and its page, resolves the region, fetches a page and writes the
 * result back to that same tab. A call goes from callPhone to a confirmation dialog to
 * confirmCall, which emits a one-shot Dial effect; login requirements also travel as effects.
 * Filter dictionaries and region lists are shared by both tabs.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.normalized
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Reads the tab type when called and passes it to updatePage, so the transform touches only the
 * page the user is currently on.
 */
internal fun MutableStateFlow<DiscoverUiState>.updateActivePage(
    transform: (DiscoverListingPageState) -> DiscoverListingPageState
) = updatePage(value.listingType, transform)

internal fun MutableStateFlow<DiscoverUiState>.updatePage(
    listingType: Int,
    transform: (DiscoverListingPageState) -> DiscoverListingPageState
) {
    // Type 1 writes transferPage and every other value writes takeoverPage, mirroring
    // DiscoverUiState.activePage.
    update { state ->
        if (listingType == 1) state.copy(transferPage = transform(state.transferPage))
        else state.copy(takeoverPage = transform(state.takeoverPage))
    }
}

/**
 * Null, or an option with id 0, counts as no filter, as does one whose display name equals the
 * fixed label below. The display name prefers a non-blank itemName, then label, then name, then an
 * empty string; for example, id 7 with a blank itemName and that label as its label still returns
 * true.
 */
internal fun DictItem?.isUnlimitedFilter(): Boolean {
    if (this == null) return true
    val displayName = itemName.ifBlank { label ?: name.orEmpty() }
    return id == 0 || displayName == "不限"
}

/**
 * A level of "all" or a non-positive area id yields a default RegionFilterState. Otherwise the
 * normalized item's ids are copied over, with null ids becoming 0, and its list parameters are
 * passed through requestValues.
 */
fun CityItem.toRegionFilterState(): RegionFilterState {
    val n = normalized()
    if (n.areaLevel == "all" || n.areaId <= 0) {
        return RegionFilterState()
    }
    return RegionFilterState.fromRegion(
        areaId = n.areaId,
        areaName = n.regionName,
        areaLevel = n.areaLevel.orEmpty(),
        provinceId = n.provinceId ?: 0,
        cityId = n.cityId ?: 0,
        districtId = n.districtId ?: 0,
        streetId = n.streetId ?: 0,
        listParams = n.listParams?.requestValues()
    )
}

@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val repo: DiscoverRepository,
    private val commonRepo: CommonRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(DiscoverUiState())
    val state: StateFlow<DiscoverUiState> = _state.asStateFlow()

    /**
     * tryEmit never suspends. The single extra buffer slot lets one effect wait for a slow
     * collector, and effects emitted while nobody collects are dropped because there is no replay.
     */
    private val _effects = MutableSharedFlow<TransferCallEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<TransferCallEffect> = _effects.asSharedFlow()
    /**
     * callJob and regionJob each keep only the latest request; starting a new one cancels the
     * previous one.
     */
    private var callJob: Job? = null
    private var regionJob: Job? = null
    /**
     * Keyed by listing type, so a new load cancels the earlier load of the same tab while the
     * other tab's load keeps running.
     */
    private val pageJobs = mutableMapOf<Int, Job>()

    /**
     * Runs at construction: fetches the filter dictionaries, then loads the first page of the
     * transfer tab, since listingType starts at 1.
     */
    init {
        loadTransferFilterDict()
        refresh()
    }

    /** 商机拨打前必须登录。 */
    fun callPhone(listingId: Int) {
        val s = _state.value
        // Ignores taps while a request is in flight or a dialog is open. The login check runs
        // before the id check, so a logged-out user with a bad id is sent to login rather than
        // shown a toast.
        if (s.isCalling || s.callDialog != null) return
        if (!isLoggedIn()) {
            _effects.tryEmit(TransferCallEffect.RequireLogin)
            return
        }
        if (listingId <= 0) {
            toast("商机信息缺失，请刷新后重试")
            return
        }
        // isCalling is set before launching so a second tap during the request hits the guard
        // above; each branch of handlePrivateCallResult clears it.
        _state.update { it.copy(isCalling = true) }
        callJob?.cancel()
        callJob = viewModelScope.launch {
            handlePrivateCallResult(repo.transferPrivateCall(listingId))
        }
    }

    private fun handlePrivateCallResult(result: ApiResult<TransferPrivateCallResult>) {
        // transferCallDecision maps the API result to one of three outcomes: Confirm opens the
        // dialog with its message and number, Rejected closes any dialog and toasts the given
        // message, and Unavailable toasts a generic message.
        when (val decision = transferCallDecision(result)) {
            is TransferCallDecision.Confirm -> {
                _state.update {
                    it.copy(
                        isCalling = false,
                        callDialog = TransferCallDialogState(decision.message, decision.phoneNumber)
                    )
                }
            }
            is TransferCallDecision.Rejected -> {
                _state.update { it.copy(isCalling = false, callDialog = null) }
                toast(decision.message)
            }
            TransferCallDecision.Unavailable -> {
                _state.update { it.copy(isCalling = false) }
                toast("暂时无法拨打")
            }
        }
    }

    /** 用户在确认弹窗中确认后才触发系统拨号。 */
    fun confirmCall() {
        // Does nothing without an open dialog. The dialog is cleared before emitting, and a blank
        // number just closes it without dialing.
        val dialog = _state.value.callDialog ?: return
        _state.update { it.copy(callDialog = null) }
        if (dialog.phoneNumber.isNotBlank()) {
            _effects.tryEmit(TransferCallEffect.Dial(dialog.phoneNumber))
        }
    }

    fun dismissCallDialog() {
        _state.update { it.copy(callDialog = null) }
    }

    fun onDialFailed() {
        toast("未找到可用的拨号应用")
    }

    fun clearCallToast() {
        _state.update { it.copy(callToastMessage = null) }
    }

    /**
     * A user id of 0 or below is treated as logged out.
     */
    private fun isLoggedIn(): Boolean = tokenManager.getUserId() > 0

    /**
     * Toasts stay in state until clearCallToast. Because StateFlow skips equal values, repeating
     * the same message before clearing produces no new emission.
     */
    private fun toast(message: String) {
        _state.update { it.copy(callToastMessage = message) }
    }

    fun refresh() {
        // Items are not cleared here; loadPage merges the first-page response with isFirst set.
        // Resetting nextPage to 1 and isLoadingMore to false turns the next request into a
        // first-page load.
        _state.updateActivePage {
            it.copy(isLoading = true, isLoadingMore = false, hasMore = true, nextPage = 1)
        }
        loadPage()
    }

    fun loadMore() {
        val page = _state.value.activePage
        // Skips while either load runs or after the last response reported no more pages, so a
        // scroll event during a load does not start a second request.
        if (page.isLoading || page.isLoadingMore || !page.hasMore) return
        _state.updateActivePage { it.copy(isLoadingMore = true) }
        loadPage()
    }

    fun switchTab(type: Int) {
        if (_state.value.listingType == type) return
        _state.update { it.copy(listingType = type) }
        // Refreshes only a tab that has not completed a first page and is not loading. After a
        // successful load nextPage is at least 2, so returning to that tab keeps its list, while a
        // tab whose first load failed reloads.
        if (_state.value.activePage.nextPage == 1 && !_state.value.activePage.isLoading) {
            refresh()
        }
    }

    @Suppress("unused")
    fun setStoreType(type: Int?) {
        _state.updateActivePage { it.copy(storeType = type) }
        refresh()
    }

    fun loadTransferFilterDict() {
        val state = _state.value
        // Loads at most once: skipped while loading or once any option list is filled. Missing
        // lists become empty and each item is normalized before it is stored.
        if (state.isLoadingTransferFilter ||
            state.transferAreaOptions.isNotEmpty() ||
            state.transferRentOptions.isNotEmpty() ||
            state.transferPriceOptions.isNotEmpty()
        ) return
        _state.update { it.copy(isLoadingTransferFilter = true) }
        viewModelScope.launch {
            try {
                val data = commonRepo.getTransferFilterDict()
                _state.update {
                    it.copy(
                        transferAreaOptions = (data.transferArea ?: emptyList()).map { item -> item.normalized() },
                        transferRentOptions = (data.transferRent ?: emptyList()).map { item -> item.normalized() },
                        transferPriceOptions = (data.transferPrice ?: emptyList()).map { item -> item.normalized() },
                        isLoadingTransferFilter = false
                    )
                }
            } catch (error: Exception) {
                // A failure only clears the loading flag and sets the shared errorMessage, so a
                // later call retries because the lists are still empty.
                _state.update { it.copy(isLoadingTransferFilter = false, errorMessage = error.message) }
            }
        }
    }

    fun setAreaFilter(option: DictItem?) {
        // A null or unlimited option is stored as id 0 with an empty name, and loadPage sends only
        // positive ids. Choosing id 12 sends areaDictId 12; choosing id 0 sends null, which drops
        // the filter.
        val selected = option.takeUnless { it.isUnlimitedFilter() }
        _state.updateActivePage {
            it.copy(areaDictId = selected?.id ?: 0, areaDictName = selected?.itemName.orEmpty())
        }
        refresh()
    }

    fun setRentFilter(option: DictItem?) {
        // Same id-0 rule as the area filter; each setter changes and refreshes only the active
        // tab.
        val selected = option.takeUnless { it.isUnlimitedFilter() }
        _state.updateActivePage {
            it.copy(rentDictId = selected?.id ?: 0, rentDictName = selected?.itemName.orEmpty())
        }
        refresh()
    }

    fun setPriceFilter(option: DictItem?) {
        val selected = option.takeUnless { it.isUnlimitedFilter() }
        _state.updateActivePage {
            it.copy(priceDictId = selected?.id ?: 0, priceDictName = selected?.itemName.orEmpty())
        }
        refresh()
    }

    fun loadRegionOptions() {
        val state = _state.value
        // Loads the hot and province lists once. isLoadingRegion is shared with
        // selectRegionProvince, so this call is skipped while a province's cities are loading.
        if (state.regionProvinces.isNotEmpty() || state.isLoadingRegion) return
        _state.update { it.copy(isLoadingRegion = true) }
        viewModelScope.launch {
            try {
                val data = commonRepo.getInitialRegion(
                    includeAll = true,
                    includeProvince = true,
                    selectableLevel = "city"
                )
                _state.update {
                    it.copy(
                        regionHotCities = data.hotAreas ?: emptyList(),
                        regionProvinces = data.provinceAreas ?: emptyList(),
                        isLoadingRegion = false
                    )
                }
            } catch (error: Exception) {
                _state.update { it.copy(isLoadingRegion = false, errorMessage = error.message) }
            }
        }
    }

    fun selectRegionProvince(province: CityItem) {
        // An entry with level "all" or id 0 is applied directly as the business city instead of
        // loading children.
        if (province.areaLevel == "all" || province.areaId == 0) { setBusinessCity(province); return }
        _state.updateActivePage { it.copy(regionCities = emptyList(), selectedRegionProvinceId = province.areaId) }
        _state.update { it.copy(isLoadingRegion = true) }
        // Captures the tab now so the city list lands on the page that asked for it, even if the
        // user switches tabs before the response.
        val capturedType = _state.value.listingType
        regionJob?.cancel()
        regionJob = viewModelScope.launch {
            try {
                val cities = commonRepo.getRegionChildren(province.areaId, 3)
                // Stops here if a newer province selection cancelled this job during the request,
                // so stale cities are not written.
                ensureActive()
                // The province itself heads the list, followed by its children; a province with 10
                // children gives 11 entries.
                _state.updatePage(capturedType) { it.copy(regionCities = listOf(province) + cities) }
                _state.update { it.copy(isLoadingRegion = false) }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _state.update { it.copy(isLoadingRegion = false, errorMessage = error.message) }
            }
        }
    }

    /** 设置城市筛选：将 CityItem 转换为 RegionFilterState 用于精确筛选
     * @param city 城市选项
     */
    fun setBusinessCity(city: CityItem) {
        // For a nationwide region the city name is cleared and the selected province is reset to
        // 0; otherwise the region's city name and province id are kept. cityId takes the region's
        // areaId whatever its level.
        val region = city.toRegionFilterState()
        _state.updateActivePage {
            it.copy(
                cityId = region.areaId,
                cityName = if (region.isNationwide()) "" else region.cityName,
                region = region,
                selectedRegionProvinceId = if (region.isNationwide()) 0 else region.provinceId
            )
        }
        refresh()
    }

    /** 当前列表 tab 与对应页 state 都在回调发起时冻结，响应到达后即使用户已切换 tab 也不会错位。 */
    private fun loadPage() {
        // Request parameters come from this snapshot, so filter changes made during the request
        // apply only to the next load, which refresh starts after cancelling this one.
        val current = _state.value
        val listingType = current.listingType
        val capturedPage = current.activePage
        pageJobs[listingType]?.cancel()
        pageJobs[listingType] = viewModelScope.launch {
            // 先把区域条件解析为实际生效的筛选区域，再用于列表请求
            val effectiveRegion = commonRepo.materializeRegion(capturedPage.region)
            // Each ensureActive exits early when a newer load for the same tab has cancelled this
            // job, so an outdated response does not overwrite state.
            ensureActive()
            // The resolved region is written back only when it differs, so later loads for this
            // tab start from it.
            if (effectiveRegion != capturedPage.region) {
                _state.updatePage(listingType) { it.copy(region = effectiveRegion) }
            }
            // Zero dictionary ids become null, leaving unlimited filters out of the request;
            // pageSize is fixed at 20.
            val result = repo.getTransferList(
                page = capturedPage.nextPage,
                pageSize = 20,
                listingType = listingType,
                storeType = capturedPage.storeType,
                region = effectiveRegion,
                areaDictId = capturedPage.areaDictId.takeIf { it > 0 },
                rentDictId = capturedPage.rentDictId.takeIf { it > 0 },
                priceDictId = capturedPage.priceDictId.takeIf { it > 0 }
            )
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // Page 1 is merged with isFirst true and later pages with false; on success
                    // nextPage advances by one, for example from 3 to 4.
                    val isFirst = capturedPage.nextPage == 1
                    _state.updatePage(listingType) { current ->
                        current.copy(
                            items = mergeByKey(current.items, result.data.list, TransferItem::id, isFirst).items,
                            isLoading = false, isLoadingMore = false,
                            hasMore = result.data.hasMore,
                            nextPage = capturedPage.nextPage + 1
                        )
                    }
                }
                is ApiResult.Error -> {
                    // Errors clear only this tab's loading flags and keep nextPage and hasMore, so
                    // a later loadMore retries the same page. The message goes to the errorMessage
                    // shared by both tabs.
                    _state.updatePage(listingType) { it.copy(isLoading = false, isLoadingMore = false) }
                    _state.update { it.copy(errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _state.updatePage(listingType) { it.copy(isLoading = false, isLoadingMore = false) }
                    _state.update { it.copy(errorMessage = result.e.message) }
                }
            }
        }
    }

}
