/*
 * Wraps CommonApi calls for dictionaries, job categories, regions, tags, school, major and company
 * search, ad placements, action targets and location lookup. Most public methods build a parameter
 * map, call one endpoint, treat code 200 as success and otherwise throw an Exception carrying the
 * server message. Missing data collapses to an empty list, a default response object or null, and
 * most returned items pass through normalized(). getHotJobCategories builds on getJobCategoryTree,
 * and the two location methods share cityItemFromArea. materializeRegion relies on fetchRegionNode
 * and on stampedRegionIds, which persists across calls because the class is a singleton.
 */
package com.solnevan.talent.domain.common.repository

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.model.AdPlacementItem
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.IndustryDictResponse
import com.solnevan.talent.domain.common.model.InitialAreaData
import com.solnevan.talent.domain.common.model.IpLocationArea
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.common.model.SchoolItem
import com.solnevan.talent.domain.common.model.TagItem
import com.solnevan.talent.domain.common.model.normalized
import com.solnevan.talent.domain.common.search.model.RegionFilterState

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommonRepository @Inject constructor(
    private val api: CommonApi
) {
    // Region ids already resolved through the region node lookup
    private val stampedRegionIds = mutableSetOf<Int>()

    /**
     * Requests only the industry_type category; a null data object or missing list yields an empty
     * list rather than an error.
     */
    suspend fun getIndustryTypes(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("industry_type")
            )
        )
        if (response.code == 200) {
            val data = response.data
            return data?.industryType?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    /**
     * Fetches eight filter categories in one request and returns the whole response object without
     * normalizing it, so callers read each category field themselves; null data becomes a default
     * IndustryDictResponse.
     */
    suspend fun getFilterDict(): IndustryDictResponse {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf(
                    "salary_range",
                    "education_level",
                    "work_experience",
                    "welfare_tag",
                    "publish_time_range",
                    "age_range",
                    "gender",
                    "distance_range"
                )
            )
        )
        if (response.code == 200) {
            return response.data ?: IndustryDictResponse()
        }
        throw Exception(response.message)
    }

    /**
     * Asks for the direct children of parentId, with industryType defaulting to 1.
     */
    suspend fun getJobCategories(parentId: Int, industryType: Int = 1): List<JobCategory> {
        val response = api.getJobCategories(
            mutableMapOf(
                "view" to "children",
                "parent_id" to parentId,
                "industry_type" to industryType
            )
        )
        if (response.code == 200) {
            val data = response.data
            // The Elvis chain only skips nulls, so a non-null but empty list is returned as is and
            // types is consulted only when list is null.
            return (data?.list ?: data?.types ?: emptyList()).map { it.normalized() }
        }
        throw Exception(response.message)
    }

    suspend fun getJobCategoryTree(industryType: Int = 1): List<JobCategory> {
        val response = api.getJobCategories(
            mutableMapOf(
                "view" to "tree",
                "industry_type" to industryType
            )
        )
        if (response.code == 200) {
            val data = response.data
            // The tree field is preferred, then list, then types, each fallback taken only when
            // the earlier one is null.
            return (data?.tree ?: data?.list ?: data?.types ?: emptyList()).map { it.normalized() }
        }
        throw Exception(response.message)
    }

    /**
     * Only the second level of the tree is searched: roots are flattened into their children and
     * grandchildren are not visited. For example, a root with children B (isHot 1) and C (isHot 0)
     * yields [B], and B is dropped too if its name is blank.
     */
    suspend fun getHotJobCategories(industryType: Int = 1): List<JobCategory> {
        return getJobCategoryTree(industryType)
            .flatMap { it.children ?: emptyList() }
            .filter { it.isHot == 1 && it.categoryName.isNotBlank() }
    }

    /**
     * The request mode is chosen by key: a non-empty key sends a search request, and an empty key
     * requests the city index with the optional flags.
     */
    suspend fun getInitialRegion(
        key: String = "",
        includeHot: Boolean = true,
        includeProvince: Boolean = false,
        includeAll: Boolean = false,
        selectableLevel: String = "city",
        includeOverseas: Boolean = false,
        includeSelectableLevel: Boolean = true
    ): InitialAreaData {
        val params = mutableMapOf<String, Any>()
        // The key is checked with isNotEmpty, so a key made only of spaces still goes to search
        // mode.
        if (key.isNotEmpty()) {
            params["view"] = "search"
            params["keyword"] = key
            if (includeSelectableLevel) {
                params["selectable_level"] = selectableLevel
            }
        } else {
            params["view"] = "city_index"
            // include_hot is sent whether true or false, while the next three flags are added only
            // when true.
            params["include_hot"] = includeHot
            if (includeProvince) params["include_province"] = true
            if (includeAll) params["include_all"] = true
            if (includeOverseas) params["include_overseas"] = true
            if (includeSelectableLevel) {
                params["selectable_level"] = selectableLevel
            }
        }
        val response = api.getInitialRegion(params)
        if (response.code == 200) {
            // normalized() also runs on the default InitialAreaData created when data is null.
            return (response.data ?: InitialAreaData()).normalized()
        }
        throw Exception(response.message)
    }

    /**
     * Uses the same endpoint as getInitialRegion, with view set to children and depth limited by
     * maxLevel.
     */
    suspend fun getRegionChildren(parentId: Int, maxLevel: Int = 3): List<CityItem> {
        val response = api.getInitialRegion(
            mutableMapOf(
                "view" to "children",
                "parent_id" to parentId,
                "max_level" to maxLevel
            )
        )
        if (response.code == 200) {
            val data = (response.data ?: InitialAreaData()).normalized()
            // The list field is preferred, and provinceAreas is used only when list is null.
            return data.list ?: data.provinceAreas ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getSkillTags(jobCategoryId: Int = 0): List<TagItem> {
        val params = mutableMapOf<String, Any>("tag_type" to "skill")
        // A jobCategoryId of zero or below omits job_id, so skill tags are requested without a job
        // filter.
        if (jobCategoryId > 0) params["job_id"] = jobCategoryId
        val response = api.getTagDict(params)
        if (response.code == 200) {
            return response.data?.list?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun searchSkills(keyword: String): List<TagItem> {
        val trimmed = keyword.trim()
        // A blank keyword returns early without a request, and the trimmed text is what gets sent
        // under the keywords key.
        if (trimmed.isBlank()) return emptyList()
        val response = api.searchSkill(mutableMapOf("keywords" to trimmed))
        if (response.code == 200) {
            return response.data?.list?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getEducationLevels(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("education_level")
            )
        )
        if (response.code == 200) {
            return response.data?.educationLevel?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getJobStatusOptions(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("job_status")
            )
        )
        if (response.code == 200) {
            return response.data?.jobStatus?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getCompanyScales(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("company_scale")
            )
        )
        if (response.code == 200) {
            return response.data?.companyScale?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getAddressLabels(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("address_label")
            )
        )
        if (response.code == 200) {
            return response.data?.addressLabel?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun getTransferSupporting(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("transfer_facility")
            )
        )
        if (response.code == 200) {
            val data = response.data
            // The transfer_facility category may arrive in transferFacility or transferSupporting;
            // the first wins whenever it is non-null.
            return (data?.transferFacility ?: data?.transferSupporting ?: emptyList()).map { it.normalized() }
        }
        throw Exception(response.message)
    }

    suspend fun getTransferAdditional(): List<DictItem> {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("transfer_feature")
            )
        )
        if (response.code == 200) {
            val data = response.data
            // Same fallback as above, preferring transferFeature over transferAdditional.
            return (data?.transferFeature ?: data?.transferAdditional ?: emptyList()).map { it.normalized() }
        }
        throw Exception(response.message)
    }

    /**
     * Returns the raw response object for the three transfer categories, without normalizing it.
     */
    suspend fun getTransferFilterDict(): IndustryDictResponse {
        val response = api.getDict(
            mutableMapOf(
                "categories" to listOf("transfer_area", "transfer_rent", "transfer_price")
            )
        )
        if (response.code == 200) {
            return response.data ?: IndustryDictResponse()
        }
        throw Exception(response.message)
    }

    suspend fun getWelfareTags(): List<TagItem> {
        val response = api.getTagDict(
            mutableMapOf("tag_type" to "welfare")
        )
        if (response.code == 200) {
            return response.data?.list?.map { it.normalized() } ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun searchSchool(keyword: String, limit: Int = 10): List<SchoolItem> {
        // The length check counts characters untrimmed, so one-character input returns empty
        // without a request, while " a" passes. Results are not normalized.
        if (keyword.length < 2) return emptyList()
        val response = api.searchSchool(
            mutableMapOf(
                "keyword" to keyword,
                "limit" to limit
            )
        )
        if (response.code == 200) {
            return response.data?.list ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun searchMajor(keyword: String, limit: Int = 10): List<String> {
        // Unlike searchSchool, only blank input is rejected, so a single character triggers a
        // request.
        if (keyword.isBlank()) return emptyList()
        val response = api.searchMajor(
            mutableMapOf(
                "keyword" to keyword,
                "limit" to limit
            )
        )
        if (response.code == 200) {
            return response.data?.list ?: emptyList()
        }
        throw Exception(response.message)
    }

    suspend fun searchCompany(keyword: String, limit: Int = 10): List<CompanySearchItem> {
        if (keyword.isBlank()) return emptyList()
        val response = api.searchCompany(
            mutableMapOf(
                "keyword" to keyword,
                "limit" to limit
            )
        )
        if (response.code == 200) {
            return response.data?.list ?: emptyList()
        }
        throw Exception(response.message)
    }

    /**
     * The position is fixed to home and the platform to android.
     */
    suspend fun getHomeBanners(): List<AdPlacementItem> {
        val response = api.getAdPlacement(
            mutableMapOf(
                "position" to "home",
                "platform" to "android"
            )
        )
        if (response.code == 200) {
            return response.data?.list ?: emptyList()
        }
        throw Exception(response.message)
    }

    /**
     * Returns nothing; success is signaled only by not throwing.
     */
    suspend fun recordAdClick(placementId: Int) {
        val response = api.recordAdPlacementClick(
            mutableMapOf(
                "placement_id" to placementId,
                "platform" to "android"
            )
        )
        if (response.code != 200) {
            throw Exception(response.message)
        }
    }

    suspend fun getActionTargets(codes: List<String>): Map<String, SemanticAction> {
        val response = api.getActionTargets(mutableMapOf("codes" to codes))
        if (response.code == 200) {
            // Codes the server does not resolve are simply absent from the returned map.
            return response.data?.actions ?: emptyMap()
        }
        throw Exception(response.message)
    }

    suspend fun getLocatedCity(): CityItem? {
        // Sends no parameters. A 200 response with no area, or with a blank city name, returns
        // null rather than throwing.
        val response = api.getIpLocation(emptyMap())
        if (response.code != 200) {
            throw Exception(response.message)
        }
        return cityItemFromArea(response.data?.area)
    }

    /**
     * The coordinate system name defaults to wgs84 and is sent alongside lat and lng.
     */
    suspend fun cityFromCoordinate(lat: Double, lng: Double, coord: String = "wgs84"): CityItem? {
        val response = api.getCoordinateLocation(
            mutableMapOf(
                "lat" to lat,
                "lng" to lng,
                "coord" to coord,
            )
        )
        if (response.code != 200) {
            throw Exception(response.message)
        }
        val city = cityItemFromArea(response.data?.area) ?: return null
        // A located city whose areaLevel is null or outside RegionFilterState.EXPLICIT_AREA_LEVELS
        // is discarded, returning null.
        return city.takeIf { it.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS }
    }

    /**
     * The city name is trimmed and a blank one yields null. A missing or non-positive areaId
     * becomes 0, and a blank level becomes null; for example, area.city "  " returns null.
     */
    private fun cityItemFromArea(area: IpLocationArea?): CityItem? {
        area ?: return null
        val cityName = area.city.orEmpty().trim()
        if (cityName.isBlank()) return null
        return CityItem(
            areaId = area.areaId?.takeIf { it > 0 } ?: 0,
            regionName = cityName,
            areaLevel = area.areaLevel?.takeIf { it.isNotBlank() },
            provinceId = area.provinceId,
            cityId = area.cityId,
            districtId = area.districtId,
            streetId = area.streetId,
            listParams = area.listParams,
        ).normalized()
    }

    // Looks up the region node once per area id to fill in its level and list params
    suspend fun materializeRegion(region: RegionFilterState): RegionFilterState {
        // Non-positive ids and the all level skip the lookup entirely.
        if (region.areaId <= 0 || region.areaLevel == "all") return region
        // A cached id counts only when listParams is already set, so a stamped region that still
        // lacks listParams is fetched again.
        if (region.areaId in stampedRegionIds && region.listParams != null) return region
        // Any failure in fetchRegionNode, including a non-200 code or a missing node, is swallowed
        // into a null node.
        val node = runCatching { fetchRegionNode(region.areaId) }.getOrNull()
        // The id is stamped even when the lookup failed, so a later call that already carries
        // listParams will not retry.
        stampedRegionIds.add(region.areaId)
        val level = node?.areaLevel.orEmpty()
        val publicScope = node?.listParams?.requestValues()
        // The full rebuild needs three things: a node, non-null request values from its
        // listParams, and an explicit node level. Every id then comes from the node, null ids
        // become 0, and the caller's cityName is kept unless it is blank.
        if (node != null && publicScope != null && level in RegionFilterState.EXPLICIT_AREA_LEVELS) {
            val cityName = region.cityName.ifBlank { node.regionName }
            return RegionFilterState.fromRegion(
                areaId = node.areaId,
                areaName = cityName,
                areaLevel = level,
                provinceId = node.provinceId ?: 0,
                cityId = node.cityId ?: 0,
                districtId = node.districtId ?: 0,
                streetId = node.streetId ?: 0,
                listParams = publicScope,
            )
        }
        // When the node cannot supply a full result, a caller region that already has an explicit
        // level is returned unchanged.
        if (region.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS) return region
        // A node level that is not explicit also leaves the region as it was; level is an empty
        // string when the lookup returned null.
        if (level !in RegionFilterState.EXPLICIT_AREA_LEVELS) return region
        // This path builds a state from the node's explicit level while listParams may still be
        // null. The areaId falls back to the caller's id and the other ids fall back to 0 when
        // node fields are null.
        val areaId = node?.areaId ?: region.areaId
        val cityName = region.cityName.ifBlank { node?.regionName.orEmpty() }
        return RegionFilterState.fromRegion(
            areaId = areaId,
            areaName = cityName,
            areaLevel = level,
            provinceId = node?.provinceId ?: 0,
            cityId = node?.cityId ?: 0,
            districtId = node?.districtId ?: 0,
            streetId = node?.streetId ?: 0,
            listParams = publicScope,
        )
    }

    /**
     * Requests a single node by id. A 200 response without a node throws a fixed message, which
     * materializeRegion catches through runCatching.
     */
    private suspend fun fetchRegionNode(id: Int): CityItem {
        val response = api.getRegionNode(
            mutableMapOf(
                "view" to "node",
                "id" to id
            )
        )
        if (response.code == 200) {
            return response.data?.node?.normalized() ?: throw Exception("未找到地区")
        }
        throw Exception(response.message)
    }
}
