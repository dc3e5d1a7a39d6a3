/*
 * Turns a recruiter's talent-search screen state (paging, keywords, job category, sort order,
 * region selection and talent filters) into the flat TalentSearchRequest that the repository
 * serialises. The filter state is resolved against the optional filter dictionary first, and its
 * results are copied field by field next to the region fields.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.common.search.model.RegionFilterState

data class TalentSearchRequestModel(
    val page: Int,
    val pageSize: Int,
    val keywords: String = "",
    val jobCategoryId: Int = 0,
    val sortType: RecruiterResumeSortType = RecruiterResumeSortType.All,
    val region: RegionFilterState = RegionFilterState(),
    val filter: RecruiterTalentFilterState = RecruiterTalentFilterState(),
    val filterData: UniversalFilterData? = null,
) {
    /**
     * Builds a new request on every call, so it is safe to call again after the page number
     * changes.
     */
    fun toRequest(): TalentSearchRequest {
        // The filter dictionary may be null here, and the resolved salary, wage, age, experience
        // and certificate fields are copied unchanged.
        val resolved = filter.toApiFields(filterData)
        // A missing region id becomes 0. The area level is kept only if it is one of the explicit
        // area levels, otherwise it is replaced by an empty value, and the repository then sends
        // just region_id.
        return TalentSearchRequest(
            page = page,
            pageSize = pageSize,
            keywords = keywords,
            regionId = region.getRequestRegionId() ?: 0,
            areaLevel = region.areaLevel.takeIf { it in RegionFilterState.EXPLICIT_AREA_LEVELS }.orEmpty(),
            provinceId = region.provinceId,
            cityId = region.cityId,
            districtId = region.districtId,
            streetId = region.streetId,
            jobCategoryId = jobCategoryId,
            sortType = sortType,
            salaryMin = resolved.salaryMin,
            salaryMax = resolved.salaryMax,
            wageId = resolved.wageId,
            educationLevel = resolved.educationLevel,
            workYearsMin = resolved.workYearsMin,
            experienceId = resolved.experienceId,
            activeDays = resolved.activeDays,
            gender = resolved.gender,
            ageMin = resolved.ageMin,
            ageMax = resolved.ageMax,
            ageRangeId = resolved.ageRangeId,
            certificateId = resolved.certificateId,
            listParams = region.listParams,
        )
    }
}
