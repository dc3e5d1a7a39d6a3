package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.search.model.RegionFilterState

/**
 * 求职者职位列表请求模型。
 */
data class JobListRequestModel(
    val page: Int,
    val pageSize: Int = 20,
    val keyword: String? = null,
    val categoryId: Int? = null,
    val sortType: JobSortType = JobSortType.All,
    val nearbyDistance: String? = null,
    val companyId: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val region: RegionFilterState = RegionFilterState(),
    val filter: SeekerJobFilterState = SeekerJobFilterState(),
) {
    /** 在保留 keyword/category/sort 的同时应用首页已选地点和其他筛选；附近排序时地点重置为默认。 */
    fun forHomeFilters(
        selectedRegion: RegionFilterState,
        selectedFilter: SeekerJobFilterState,
    ): JobListRequestModel = copy(
        region = if (sortType == JobSortType.Nearby) RegionFilterState() else selectedRegion,
        filter = selectedFilter,
    )

    /** 将地区与筛选状态转换为API请求字段；地区层级不是显式层级时省市区街道字段为null。 */
    fun toRequest(): JobListRequest = JobListRequest(
        page = page,
        pageSize = pageSize,
        keyword = keyword,
        regionId = region.getRequestRegionId(),
        areaLevel = region.areaLevel.takeIf { it in RegionFilterState.EXPLICIT_AREA_LEVELS },
        provinceId = region.provinceId.takeIf { region.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS },
        cityId = region.cityId.takeIf { region.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS },
        districtId = region.districtId.takeIf { region.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS },
        streetId = region.streetId.takeIf { region.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS },
        listParams = region.listParams,
        categoryId = categoryId?.takeIf { it > 0 },
        sortType = sortType,
        wageId = filter.wageId,
        minWage = filter.minWage.ifBlank { null },
        maxWage = filter.maxWage.ifBlank { null },
        educationId = filter.educationId,
        experienceId = filter.experienceId,
        welfareId = filter.welfareId,
        nearbyDistance = nearbyDistance,
        companyId = companyId,
        latitude = latitude,
        longitude = longitude,
    )
}
