/*
 * Holds the gig hall screen's state as a StateFlow: the work-date and region filters, the paged
 * shift list, the loading flags and the error and toast messages. One-shot navigation requests go
 * out on a separate effects flow. The init block and each filter change that alters state call
 * refresh, which reloads page 1, while loadMore asks for the next page. Both go through loadPage,
 * which cancels any load still running, lets commonRepository complete the region when it is
 * present, fetches a page and merges it into the list by shiftId.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.model.GigHallCityPickResult
import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.repository.GigRepository
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

private const val HALL_PAGE_SIZE: Int = 20

class GigHallViewModel @Inject constructor(
  private val repo: GigRepository,
  private val commonRepository: CommonRepository? = null
) : ViewModel() {

  private val _uiState = MutableStateFlow(GigHallUiState())
  val uiState: StateFlow<GigHallUiState> = _uiState.asStateFlow()

  /**
   * With no replay, an effect emitted while nothing collects is lost. The one-slot buffer lets
   * emit return without waiting on a slow collector.
   */
  private val _effects = MutableSharedFlow<GigHallEffect>(extraBufferCapacity = 1)
  val effects: SharedFlow<GigHallEffect> = _effects.asSharedFlow()

  /**
   * Holds the one load in flight, so that loadPage can cancel it before it starts another.
   */
  private var loadJob: Job? = null

  init {
    refresh()
  }

  fun clearToast() {
    _uiState.update { it.copy(toastMessage = null) }
  }

  fun setWorkDates(workDates: List<String>) {
    // Keeps only trimmed strings shaped like yyyy-MM-dd; this checks the format, not whether the
    // date exists. It then drops duplicates and sorts them, which for this fixed-width form is
    // also date order, and keeps at most 7. For example, nine distinct valid dates leave the
    // earliest seven.
    val normalized = workDates
      .map { it.trim() }
      .filter { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) }
      .distinct()
      .sorted()
      .take(7)
    // 避免重复触发刷新
    if (_uiState.value.workDates == normalized) return
    _uiState.update { it.copy(workDates = normalized) }
    refresh()
  }

  fun useTodayWorkDate() {
    setWorkDates(listOf(GigScheduleRules.todayIso()))
  }

  fun clearWorkDate() {
    setWorkDates(emptyList())
  }

  fun openCitySelect() {
    viewModelScope.launch {
      // Passes the current areaId so that the city picker can show it as selected.
      _effects.emit(GigHallEffect.OpenCitySelect(selectedAreaId = _uiState.value.region.areaId))
    }
  }

  /** 城市选择页经导航回传的区域 id（文本）；其余字段由列表请求前的 materializeRegion 补全，无效 id 视为全国。 */
  fun applyCityFilterFromNav(areaIdText: String) {
    applyCityPick(GigHallCityPickResult(areaIdText.toIntOrNull() ?: 0, "", "", 0, 0, 0))
  }

  /** 万能筛选选点回填 */
  fun applyCityPick(pick: GigHallCityPickResult) {
    val next = RegionFilterState.fromRegion(
      areaId = pick.areaId,
      areaName = pick.areaName,
      areaLevel = pick.areaLevel,
      provinceId = pick.provinceId,
      cityId = pick.cityId,
      districtId = pick.districtId,
      streetId = pick.streetId,
      listParams = pick.listParams
    )
    // A nationwide pick becomes a fresh default state, so all nationwide picks compare equal
    // below. Otherwise a blank area name is shown as the placeholder city name.
    val safeNext = if (next.isNationwide()) {
      RegionFilterState()
    } else {
      next.copy(cityName = pick.areaName.ifBlank { "已选城市" })
    }
    if (_uiState.value.region == safeNext) return
    _uiState.update { it.copy(region = safeNext) }
    refresh()
  }

  fun refresh() {
    // With items already shown, the UI gets the refresh indicator and keeps the list. An empty
    // list gets the full isLoading state instead.
    loadPage(page = 1, append = false, refreshing = _uiState.value.list.isNotEmpty())
  }

  /** 触底加载下一页 */
  fun loadMore() {
    val cur = _uiState.value
    // refresh has no such guard: it cancels a running loadMore and starts over at page 1.
    if (cur.isLoading || cur.isRefreshing || cur.isLoadingMore || !cur.hasMore) return
    loadPage(page = cur.page + 1, append = true, refreshing = false)
  }

  fun openDetail(shiftId: Int) {
    viewModelScope.launch { _effects.emit(GigHallEffect.OpenDetail(shiftId)) }
  }

  private fun loadPage(page: Int, append: Boolean, refreshing: Boolean) {
    loadJob?.cancel()
    loadJob = viewModelScope.launch {
      // A refresh of an empty list sets only isLoading, a refresh of a non-empty list sets only
      // isRefreshing, and an append sets only isLoadingMore. An append keeps the existing
      // errorMessage.
      _uiState.update {
        it.copy(
          isLoading = !append && !refreshing && it.list.isEmpty(),
          isRefreshing = refreshing && !append,
          isLoadingMore = append,
          errorMessage = if (append) it.errorMessage else null
        )
      }
      val selectedDates = _uiState.value.workDates
      val region = commonRepository?.materializeRegion(_uiState.value.region) ?: _uiState.value.region
      // Stores the completed region, so that later equality checks in applyCityPick compare
      // against it.
      if (region != _uiState.value.region) {
        _uiState.update { it.copy(region = region) }
      }
      // ensureActive throws if this job was cancelled during the fetch, so a superseded load never
      // writes its result.
      when (val r = repo.getHall(
        page = page,
        pageSize = HALL_PAGE_SIZE,
        region = region,
        workDates = selectedDates
      ).also { ensureActive() }) {
        is ApiResult.Success -> {
          val current = _uiState.value.list
          val nextList = current.mergeByKey(r.data.list, GigShiftCard::shiftId, !append).items
          _uiState.update {
            it.copy(
              isLoading = false,
              isRefreshing = false,
              isLoadingMore = false,
              list = nextList,
              page = page,
              total = r.data.total,
              hasMore = r.data.hasMore,
              errorMessage = null
            )
          }
        }
        is ApiResult.Error -> {
          // Page and list stay unchanged on failure, so the next loadMore requests the same page
          // again; append failures go to toastMessage, which clearToast resets.
          _uiState.update {
            it.copy(
              isLoading = false,
              isRefreshing = false,
              isLoadingMore = false,
              errorMessage = if (append) null else r.message,
              toastMessage = if (append) r.message else null
            )
          }
        }
        is ApiResult.Exception -> {
          // An exception with no message falls back to a generic load-failed text.
          val msg = r.e.message ?: "加载失败"
          _uiState.update {
            it.copy(
              isLoading = false,
              isRefreshing = false,
              isLoadingMore = false,
              errorMessage = if (append) null else msg,
              toastMessage = if (append) msg else null
            )
          }
        }
      }
    }
  }
}
