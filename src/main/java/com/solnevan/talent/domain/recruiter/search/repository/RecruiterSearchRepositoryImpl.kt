/*
 * Implements recruiter search on top of the Retrofit API and the common repository. A model
 * request is first converted with toRequest, and then one method builds a sparse JSON body. That
 * body holds page, page_size and sort_type every time, but other keys only when they carry a
 * value, and the page data is unwrapped with requirePageData. Filter options come from the shared
 * filter dictionary rather than this API.
 */
package com.solnevan.talent.domain.recruiter.search.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.requirePageData
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.common.model.toUniversalFilterData
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import com.solnevan.talent.domain.recruiter.search.model.CertificateListData
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequest
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequestModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecruiterSearchRepositoryImpl @Inject constructor(
    private val api: RecruiterSearchApi,
    private val commonRepo: CommonRepository,
) : RecruiterSearchRepository {

    /**
     * Delegates to the other overload, so all body-building rules live in one place.
     */
    override suspend fun searchTalent(request: TalentSearchRequestModel): PageData<TalentItem> =
        searchTalent(request.toRequest())

    override suspend fun searchTalent(request: TalentSearchRequest): PageData<TalentItem> {
        // Keys are added only when set, so a blank keyword or null filter is omitted rather than
        // sent as empty.
        val body = mutableMapOf<String, Any?>()
        if (request.keywords.isNotBlank()) body["keywords"] = request.keywords
        body["page"] = request.page
        body["page_size"] = request.pageSize
        // When listParams is non-null its entries replace all region keys. Otherwise an explicit
        // area level sends all six region keys, and if the level is not explicit a region id of 5
        // sends only region_id while 0 sends nothing.
        request.listParams?.let { body.putAll(it) } ?: run {
            if (request.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS) {
                body["region_id"] = request.regionId
                body["area_level"] = request.areaLevel
                body["province_id"] = request.provinceId
                body["city_id"] = request.cityId
                body["district_id"] = request.districtId
                body["street_id"] = request.streetId
            } else if (request.regionId > 0) {
                body["region_id"] = request.regionId
            }
        }
        when {
            // A non-empty id list wins, and the single id is then ignored. With ids [3, 7] and
            // jobCategoryId 9, only job_category_ids is sent.
            request.jobCategoryIds.isNotEmpty() ->
                body["job_category_ids"] = request.jobCategoryIds
            request.jobCategoryId > 0 ->
                body["job_category_id"] = request.jobCategoryId
        }
        // Sort type is always sent, even for the default sort.
        body["sort_type"] = request.sortType.apiValue
        // Salary bounds are strings and are each sent only when not blank, so an open-ended range
        // is allowed.
        if (request.salaryMin.isNotBlank()) body["salary_min"] = request.salaryMin
        if (request.salaryMax.isNotBlank()) body["salary_max"] = request.salaryMax
        request.wageId?.let { body["wage_id"] = it }
        request.educationLevel?.let { body["education_level"] = it }
        request.workYearsMin?.let { body["work_years_min"] = it }
        request.experienceId?.let { body["experience_id"] = it }
        request.activeDays?.let { body["active_days"] = it }
        request.gender?.let { body["gender"] = it }
        request.ageMin?.let { body["age_min"] = it }
        request.ageMax?.let { body["age_max"] = it }
        request.ageRangeId?.let { body["age_range_id"] = it }
        request.certificateId?.let { body["certificate_id"] = it }

        // Unwraps the response through requirePageData rather than reading data directly.
        return api.searchTalent(body).requirePageData()
    }

    override suspend fun getUniversalFilter(): UniversalFilterData {
        return commonRepo.getFilterDict().toUniversalFilterData()
    }

    override suspend fun getRetrievalCertificate(): CertificateListData {
        // Sends an empty body, and a null data field becomes a default CertificateListData.
        return api.getRetrievalCertificate(emptyMap()).data ?: CertificateListData()
    }
}
