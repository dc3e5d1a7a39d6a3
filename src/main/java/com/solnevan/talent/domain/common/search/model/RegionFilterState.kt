/*
 * Holds the region a search is filtered by and turns it into request parameters. Ids of zero mean
 * unset, and the defaults describe the nationwide case with level all. fromRegion normalizes raw
 * region input, and requestParams picks one of four outputs: caller-supplied listParams, an empty
 * map, a full map for an explicit level, or a lone region id.
 */
package com.solnevan.talent.domain.common.search.model

data class RegionFilterState(
    val areaId: Int = 0,
    val areaLevel: String = AREA_LEVEL_ALL,
    val provinceId: Int = 0,
    val cityId: Int = 0,
    val districtId: Int = 0,
    val streetId: Int = 0,
    val cityName: String = DEFAULT_CITY_NAME,
    val listParams: Map<String, Any>? = null
) {
    companion object {
        const val DEFAULT_CITY_NAME = "全国"
        const val AREA_LEVEL_ALL = "all"
        val EXPLICIT_AREA_LEVELS = setOf("province", "city", "district", "street")

        fun fromRegion(
            areaId: Int,
            areaName: String,
            areaLevel: String,
            provinceId: Int,
            cityId: Int,
            districtId: Int,
            streetId: Int = 0,
            listParams: Map<String, Any>? = null
        ): RegionFilterState {
            // A blank level with areaId 0 becomes all. A blank level with areaId 12 becomes empty,
            // which requestParams later sends as region_id only.
            val normalizedLevel = when {
                areaLevel.isNotBlank() -> areaLevel
                areaId == 0 -> AREA_LEVEL_ALL
                else -> ""
            }
            return RegionFilterState(
                areaId = areaId,
                areaLevel = normalizedLevel,
                provinceId = provinceId,
                cityId = cityId,
                districtId = districtId,
                streetId = streetId,
                cityName = areaName.ifBlank { DEFAULT_CITY_NAME },
                listParams = listParams
            )
        }
    }

    fun isNationwide(): Boolean {
        // streetId is not checked, so a state with only a street id still counts as nationwide.
        return areaId <= 0 && provinceId <= 0 && cityId <= 0 && districtId <= 0
    }

    /**
     * Zero or negative ids map to null so callers can leave the field out.
     */
    fun getRequestRegionId(): Int? = areaId.takeIf { it > 0 }

    /** 属性写法，同 [getRequestRegionId]。 */
    @get:JvmName("requestRegionIdValue") val requestRegionId: Int? get() = getRequestRegionId()

    fun getRequestProvinceId(): Int? = provinceId.takeIf { it > 0 }

    fun getRequestCityId(): Int? = cityId.takeIf { it > 0 }

    fun getRequestDistrictId(): Int? = districtId.takeIf { it > 0 }

    /**
     * Checks run in order. Any non-null listParams wins outright. Level city with areaId 5 sends
     * all six keys, including zero ids. An empty level with areaId 5 sends just {region_id=5}, and
     * with areaId 0 it sends an empty map.
     */
    fun requestParams(): Map<String, Any> {
        listParams?.let { return it }
        if (areaLevel == AREA_LEVEL_ALL || isNationwide()) return emptyMap()
        if (areaLevel in EXPLICIT_AREA_LEVELS) {
            return mapOf(
                "region_id" to areaId,
                "area_level" to areaLevel,
                "province_id" to provinceId,
                "city_id" to cityId,
                "district_id" to districtId,
                "street_id" to streetId
            )
        }
        return buildMap {
            getRequestRegionId()?.let { put("region_id", it) }
        }
    }
}
