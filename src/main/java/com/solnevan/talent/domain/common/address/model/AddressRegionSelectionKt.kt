/*
 * Turns a flat region selection into CityItem levels and picks which one fills the second slot,
 * using the name sets and suffix-stripping helper below to spot generic regions and
 * municipalities.
 */
@file:JvmName("AddressRegionSelectionKt")

package com.solnevan.talent.domain.common.address.model

import com.solnevan.talent.domain.common.model.CityItem

fun resolveAddressRegion(selection: AddressRegionSelection): ResolvedAddressRegion = with(selection) {
    val province = CityItem(
        areaId = provinceId,
        regionName = provinceName,
        areaLevel = "province"
    )

    // A city or district item exists only for a positive id, so 0 means nothing was picked at that
    // level.
    val cityParentId = cityId.takeIf { it > 0 }
    val city = cityParentId?.let { resolvedCityId ->
        CityItem(
            areaId = resolvedCityId,
            regionName = cityName,
            provinceId = provinceId,
            cityId = resolvedCityId,
            areaLevel = "city"
        )
    }

    val districtParentId = districtId.takeIf { it > 0 }
    val district = districtParentId?.let { resolvedDistrictId ->
        CityItem(
            areaId = resolvedDistrictId,
            regionName = districtName,
            provinceId = provinceId,
            cityId = cityId.takeIf { value -> value > 0 },
            districtId = resolvedDistrictId,
            areaLevel = "district"
        )
    }

    // Regions without cities (e.g. outside the mainland) use the province itself as the district
    val shouldUseGenericAddress = cityId <= 0 &&
        (districtId == provinceId || provinceName.normalizedAddressRegionName() in OtherRegionNames)
    // Municipalities or missing cities fall back to the district as the city level
    val shouldUseCity = !province.isMunicipalityRegion() &&
        city != null

    // Example: 北京市 with city 0 and district 1101 is not generic, so with no city item, second
    // becomes the district; 香港特别行政区 with city 0 normalises to 香港, so second is null and the
    // province doubles as district.
    ResolvedAddressRegion(
        province = province,
        second = if (shouldUseGenericAddress) null else if (shouldUseCity) city else district,
        district = if (shouldUseGenericAddress) province else district,
        isOtherRegion = shouldUseGenericAddress
    )
}

/**
 * Compares the trimmed name against the municipality set, so 北京 and 北京市 both match; a null item or
 * name yields false.
 */
fun CityItem?.isMunicipalityRegion(): Boolean {
    val regionName = this?.regionName?.trim()
    return regionName in MunicipalityRegionNames
}

/**
 * Each suffix is removed at most once, in this order.
 */
private fun String.normalizedAddressRegionName(): String = trim()
    .removeSuffix("特别行政区")
    .removeSuffix("省")
    .removeSuffix("市")
    .removeSuffix("区")

private val OtherRegionNames = setOf("其他", "台湾", "香港", "澳门", "海外", "国外")
private val MunicipalityRegionNames = setOf("北京", "北京市", "上海", "上海市", "天津", "天津市", "重庆", "重庆市")
