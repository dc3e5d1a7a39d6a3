package com.solnevan.talent.domain.common.gig.ui.viewmodel

import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.search.model.RegionFilterState

/**
 * 工作大厅 UI 状态。
 * @property isLoading 是否正在首次加载
 * @property list 零工卡片列表
 * @property page 当前页码
 * @property total 总数
 * @property hasMore 是否还有更多
 * @property workDates 时间筛选条件
 * @property region 地区筛选（areaId、展示文案等）
 * @property errorMessage 加载失败时的提示文案
 */
data class GigHallUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val list: List<GigShiftCard> = emptyList(),
    val page: Int = 1,
    val total: Int = 0,
    val hasMore: Boolean = false,
    val workDates: List<String> = emptyList(),
    val region: RegionFilterState = RegionFilterState(),
    /** 轻量提示：Toast 的消息 */
    val toastMessage: String? = null,
    val errorMessage: String? = null
) {
    /**
     * Read from region on each access, so the city name always follows the current region filter.
     */
    val cityName: String get() = region.cityName
    /**
     * A region counts as selected only when areaId is above zero; zero or a negative id means no
     * region is chosen.
     */
    val hasSelectedRegion: Boolean get() = region.areaId > 0
}
