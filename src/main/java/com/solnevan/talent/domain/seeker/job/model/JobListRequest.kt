/*
 * JobListRequest carries the seeker's job-list filters, and toBodyMap turns them into the request
 * body map. Paging, sort and keyword come first; then either the caller's listParams or the region
 * fields derived here. The remaining filters follow, each added only when set.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.search.model.RegionFilterState

/**
 * 职位列表接口请求参数。
 */
data class JobListRequest(
    val page: Int = 1,
    val pageSize: Int = 20,
    val keyword: String? = null,
    val regionId: Int? = null,
    val areaLevel: String? = null,
    val provinceId: Int? = null,
    val cityId: Int? = null,
    val districtId: Int? = null,
    val streetId: Int? = null,
    val categoryId: Int? = null,
    val sortType: JobSortType = JobSortType.All,
    val wageId: Int? = null,
    val minWage: String? = null,
    val maxWage: String? = null,
    val educationId: Int? = null,
    val experienceId: Int? = null,
    val welfareId: Int? = null,
    val nearbyDistance: String? = null,
    val companyId: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val listParams: Map<String, Any>? = null,
) {
    /**
     * buildMap keeps the last value written for a key, so entries added later overwrite earlier
     * ones with the same key.
     */
    fun toBodyMap(): Map<String, Any> = buildMap {
        put("page", page)
        put("page_size", pageSize)
        put("sort_type", sortType.apiValue)
        keyword?.takeIf { it.isNotBlank() }?.let { put("keyword", it) }
        if (listParams != null) {
            // Any page, page_size, sort_type or keyword keys in listParams replace the values
            // above, and the filter puts below can override its entries.
            putAll(listParams)
        } else {
            // 有显式层级时同时传层级与各级 id（缺省为 0）；否则仅传有效的 region_id。
            if (areaLevel != null && areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS) {
                put("region_id", regionId ?: 0)
                put("area_level", areaLevel)
                put("province_id", provinceId ?: 0)
                put("city_id", cityId ?: 0)
                put("district_id", districtId ?: 0)
                put("street_id", streetId ?: 0)
            } else {
                // Without an explicit level, zero or negative ids are dropped, e.g. regionId 0
                // sends no region_id.
                regionId?.takeIf { it > 0 }?.let { put("region_id", it) }
            }
        }
        categoryId?.takeIf { it > 0 }?.let { put("category_id", it) }
        // Unlike category_id, wage_id, education_id, experience_id and welfare_id are sent
        // whenever non-null, including 0.
        wageId?.let { put("wage_id", it) }
        minWage?.takeIf { it.isNotBlank() }?.let { put("min_wage", it) }
        maxWage?.takeIf { it.isNotBlank() }?.let { put("max_wage", it) }
        educationId?.let { put("education_id", it) }
        experienceId?.let { put("experience_id", it) }
        welfareId?.let { put("welfare_id", it) }
        nearbyDistance?.takeIf { it.isNotBlank() }?.let { put("nearbydis", it) }
        companyId?.takeIf { it > 0 }?.let { put("company_id", it) }
        // Latitude and longitude are checked separately, so one can be sent without the other.
        latitude?.let { put("lat", it) }
        longitude?.let { put("lng", it) }
    }
}
