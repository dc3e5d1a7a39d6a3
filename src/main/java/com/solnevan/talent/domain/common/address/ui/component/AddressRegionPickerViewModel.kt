package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion
import com.solnevan.talent.domain.common.model.CityItem

/**
 * A municipality has no separate city level, so its city id and name are sent as 0 and "". A
 * missing province or city also becomes 0 and "".
 */
fun AddressRegionPickerUiState.toSelection(
    district: CityItem
): AddressRegionSelection {
    val province = selectedProvince
    val municipalityRegion = province.isMunicipalityRegion()
    val city = selectedSecond
    return AddressRegionSelection(
        province?.areaId ?: 0,
        province?.displayName().orEmpty(),
        if (municipalityRegion) 0 else city?.areaId ?: 0,
        if (municipalityRegion) "" else city?.displayName().orEmpty(),
        district.areaId,
        district.displayName()
    )
}

/**
 * Drops entries with non-positive ids and the two nationwide labels, compared after trimming.
 */
internal fun List<CityItem>.withoutNation(): List<CityItem> =
    filter { it.areaId > 0 && it.regionName.trim() != "全国" && it.regionName.trim() != "全部地区" }

/**
 * Tries matches in order: the city's provinceId, then a municipality with the same areaId, then a
 * municipality matched by name. A null or non-positive provinceId skips the first step.
 */
internal fun List<CityItem>.findProvinceForCity(city: CityItem): CityItem? {
    val provinceId = city.provinceId?.takeIf { it > 0 }
    return firstOrNull { provinceId != null && it.areaId == provinceId }
        ?: firstOrNull { it.areaId == city.areaId && it.isMunicipalityRegion() }
        ?: firstOrNull { it.isMunicipalityRegion() && it.matchesRegionName(city.displayName()) }
}

/**
 * Falls back to name when regionName is blank, and to "" when name is null.
 */
fun CityItem.displayName(): String = regionName.ifBlank { name.orEmpty() }

internal fun CityItem.matchesRegionName(value: String): Boolean {
    val expected = value.normalizedRegionName()
    if (expected.isBlank()) return false
    val actual = displayName().normalizedRegionName()
    // Containment in either direction, so "北京" matches "北京市".
    return actual == expected || actual.contains(expected) || expected.contains(actual)
}

/**
 * Each suffix is stripped at most once, in this order. So "北京市" becomes "北京".
 */
private fun String.normalizedRegionName(): String {
    return trim()
        .removeSuffix("维吾尔自治区")
        .removeSuffix("特别行政区")
        .removeSuffix("省")
        .removeSuffix("市")
        .removeSuffix("区")
        .removeSuffix("县")
        .removeSuffix("自治州")
        .removeSuffix("自治区")
        .removeSuffix("地区")
}

/**
 * Compares the normalized name, so "香港特别行政区" counts as "香港".
 */
fun CityItem.isOtherRegion(): Boolean =
    setOf("台湾", "香港", "澳门", "海外", "国外").contains(displayName().normalizedRegionName())
