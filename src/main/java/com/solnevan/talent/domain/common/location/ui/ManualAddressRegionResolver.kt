/*
 * Maps the seed city, province and district names from the route arguments onto region items
 * fetched from the repository, producing a prefill of province, second level and district. resolve
 * first tries the province name, then a municipality named by the city, then scans every
 * province's children. Municipalities treat their direct children as districts, so no third lookup
 * is made for them. Helpers render the selected regions as text and match names loosely after
 * stripping suffixes.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.repository.CommonRepository

class ManualAddressRegionResolver(
    private val commonRepository: CommonRepository,
) {
    /**
     * Returns null when all seed names are blank or no province matches; the suspending repository
     * calls run one after another.
     */
    suspend fun resolve(args: ManualAddressCreateRouteArgs): ManualAddressPrefill? {
        // A non-blank seed city name takes precedence over the plain city name.
        val cityName = args.seedCityName.ifBlank { args.cityName }.trim()
        val provinceName = args.seedProvinceName.trim()
        val districtName = args.seedDistrictName.trim()
        if (cityName.isBlank() && provinceName.isBlank() && districtName.isBlank()) return null

        // Fetched once and reused by all three matching passes, with the 全国 entry removed.
        val provinces = commonRepository
            .getInitialRegion(
                includeProvince = true,
                includeAll = true,
                selectableLevel = "district",
            )
            .provinceAreas
            ?.filter { it.regionName != "全国" }
            .orEmpty()

        // A blank province name never matches, so this pass finds nothing when only city or
        // district names are given.
        var provinceMatch = provinces.firstOrNull { it.matchesRegionName(provinceName) }
        var secondMatch = provinceMatch?.let { province ->
            val children = commonRepository.getRegionChildren(
                parentId = province.areaId,
                maxLevel = 3,
            )
            if (province.isMunicipalityRegion()) {
                children.firstOrNull { it.matchesRegionName(districtName) || it.matchesRegionName(cityName) }
            } else {
                children.firstOrNull { it.matchesRegionName(cityName) }
            }
        }

        // A municipality may be named only by its city name.
        if (provinceMatch == null && cityName.isNotBlank()) {
            provinceMatch = provinces.firstOrNull { province ->
                province.isMunicipalityRegion() && province.matchesRegionName(cityName)
            }
            // The province here is always a municipality, so children are matched by district or
            // city name.
            secondMatch = provinceMatch?.let { province ->
                val children = commonRepository.getRegionChildren(
                    parentId = province.areaId,
                    maxLevel = 3,
                )
                if (province.isMunicipalityRegion()) {
                    children.firstOrNull { it.matchesRegionName(districtName) || it.matchesRegionName(cityName) }
                } else {
                    children.firstOrNull { it.matchesRegionName(cityName) }
                }
            }
        }

        // Otherwise take the first province whose children match the city.
        if (provinceMatch == null) {
            // Costs one repository call per province and stops at the first province whose
            // children match.
            for (province in provinces) {
                val children = commonRepository.getRegionChildren(
                    parentId = province.areaId,
                    maxLevel = 3,
                )
                val matchedSecond = if (province.isMunicipalityRegion()) {
                    children.firstOrNull { it.matchesRegionName(districtName) || it.matchesRegionName(cityName) }
                } else {
                    children.firstOrNull { it.matchesRegionName(cityName) }
                }
                if (matchedSecond != null) {
                    provinceMatch = province
                    secondMatch = matchedSecond
                    break
                }
            }
        }

        // A province matched without a second-level match still yields a prefill, with second and
        // district null.
        val resolvedProvince = provinceMatch ?: return null
        val resolvedSecond = secondMatch
        // Ordinary provinces need a third lookup under the second level, while municipalities
        // already hold districts at that level.
        val districtChildren = if (resolvedProvince.isMunicipalityRegion() || resolvedSecond == null) {
            emptyList()
        } else {
            commonRepository.getRegionChildren(
                parentId = resolvedSecond.areaId,
                maxLevel = 3,
            )
        }
        val resolvedDistrict = if (resolvedProvince.isMunicipalityRegion()) {
            resolvedSecond
        } else {
            // Null when districtName is blank, since matchesRegionName rejects blank values.
            districtChildren.firstOrNull { it.matchesRegionName(districtName) }
        }

        return ManualAddressPrefill(
            province = resolvedProvince,
            second = resolvedSecond,
            district = resolvedDistrict,
        )
    }
}

/**
 * Joins the names without separators, dropping a second level whose areaLevel is district, and
 * distinct removes repeated names. In other-region mode only the province is shown.
 */
fun manualAddressRegionText(state: ManualAddressCreateUiState): String =
    if (state.isOtherRegionMode) {
        state.selectedProvince?.regionName.orEmpty()
    } else {
        listOf(
            state.selectedProvince?.regionName,
            state.selectedSecond?.takeIf { it.areaLevel != "district" }?.regionName,
            state.selectedDistrict?.regionName,
        )
            .map { it.orEmpty().trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString("")
    }

fun CityItem.isOtherRegion(): Boolean =
    regionName in setOf("其他", "台湾", "香港", "澳门", "海外")

/**
 * After normalization, regionName or name matches if it equals, contains or lies inside the
 * target. For example, AB市 becomes AB and matches a candidate ABC.
 */
private fun CityItem.matchesRegionName(value: String): Boolean {
    if (value.isBlank()) return false
    val target = value.normalizedRegionName()
    val candidates = listOf(regionName, name.orEmpty()).map { it.normalizedRegionName() }.filter { it.isNotBlank() }
    return candidates.any { it == target || it.contains(target) || target.contains(it) }
}

/**
 * Each suffix is removed at most once, in the order listed.
 */
private fun String.normalizedRegionName(): String =
    trim()
        .removeSuffix("省")
        .removeSuffix("市")
        .removeSuffix("区")
        .removeSuffix("县")
        .removeSuffix("自治区")
        .removeSuffix("特别行政区")
