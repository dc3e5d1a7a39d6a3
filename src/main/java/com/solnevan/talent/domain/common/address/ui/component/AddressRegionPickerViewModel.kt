/*
 * Backs a cascading province, city and district picker, with the view model holding one
 * AddressRegionPickerUiState in a StateFlow. load fetches hot cities and provinces, then restores
 * the selection passed in the route arguments. Each select method first updates the state
 * synchronously, then launches a repository call and merges the result back. Province and
 * second-level results are dropped if the user has since picked a different item. The top-level
 * helpers normalize names, drop placeholder entries, find a city's province and build the final
 * AddressRegionSelection.
 */
package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion
import com.solnevan.talent.domain.common.model.CityItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.domain.common.repository.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * For a municipality province, the city id and name are forced to 0 and empty. So with province 10
 * and second item 11, the selection carries province 10, city 0, then the district. A missing
 * province or city also yields 0 and an empty name.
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
 * Keeps only items with a positive areaId whose trimmed regionName is neither of the two listed
 * names, so placeholder entries never reach the lists.
 */
internal fun List<CityItem>.withoutNation(): List<CityItem> =
    filter { it.areaId > 0 && it.regionName.trim() != "全国" && it.regionName.trim() != "全部地区" }

/**
 * Tries three matches in order: the city's own provinceId, then a municipality with the same
 * areaId, then a municipality whose name loosely matches. It returns null when all three fail,
 * which sends resolveProvinceAndCity into its per-province search.
 */
internal fun List<CityItem>.findProvinceForCity(city: CityItem): CityItem? {
    // A null or non-positive provinceId becomes null, so the first lookup matches nothing.
    val provinceId = city.provinceId?.takeIf { it > 0 }
    return firstOrNull { provinceId != null && it.areaId == provinceId }
        ?: firstOrNull { it.areaId == city.areaId && it.isMunicipalityRegion() }
        ?: firstOrNull { it.isMunicipalityRegion() && it.matchesRegionName(city.displayName()) }
}

/**
 * Uses name, or empty when name is null, only when regionName is blank.
 */
fun CityItem.displayName(): String = regionName.ifBlank { name.orEmpty() }

/**
 * Normalized names match on equality or on containment in either direction, so 北京市 and 北京 match
 * once 市 is stripped.
 */
internal fun CityItem.matchesRegionName(value: String): Boolean {
    val expected = value.normalizedRegionName()
    // A blank target returns false, since every string contains the empty string and would
    // otherwise match everything.
    if (expected.isBlank()) return false
    val actual = displayName().normalizedRegionName()
    return actual == expected || actual.contains(expected) || expected.contains(actual)
}

/**
 * Trims the string, then tries each suffix once in the listed order, each step working on the
 * previous result; 北京市 becomes 北京.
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
 * True when the normalized display name is in the fixed set of five. applyInitialSelection treats
 * such a province as a complete selection with no lower levels.
 */
fun CityItem.isOtherRegion(): Boolean =
    setOf("台湾", "香港", "澳门", "海外", "国外").contains(displayName().normalizedRegionName())

/**
 * All selection logic writes only to _state. The UI observes state and calls the select methods,
 * and load must run first so that provinces are available.
 */
class AddressRegionPickerViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
) : ViewModel() {
    // Every change goes through update with copy, so each write is applied atomically to the
    // latest value.
    private val _state = MutableStateFlow(AddressRegionPickerUiState())
    val state: StateFlow<AddressRegionPickerUiState> = _state.asStateFlow()

    // Fetches hot areas and provinces with districts as the selectable level, stores them, then
    // restores the route's selection in the same coroutine.
    fun load(args: AddressRegionSelectRouteArgs) {
        viewModelScope.launch {
            _state.update { it.copy(isProvinceLoading = true, error = "") }
            runCatching {
                val initialData = commonRepository.getInitialRegion(
                    includeHot = true,
                    includeProvince = true,
                    selectableLevel = "district",
                )
                // Null lists become empty before placeholder entries are filtered out.
                val hotCities = initialData.hotAreas.orEmpty().withoutNation()
                val provinces = initialData.provinceAreas.orEmpty().withoutNation()
                RegionInitialData(hotCities = hotCities, provinces = provinces)
            }.onSuccess { data ->
                _state.update {
                    it.copy(
                        hotCities = data.hotCities,
                        provinces = data.provinces,
                        isProvinceLoading = false,
                    )
                }
                // Must follow the state update, because applyInitialSelection looks the province
                // up in the stored provinces list.
                applyInitialSelection(args)
            }.onFailure { error ->
                _state.update { it.copy(isProvinceLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun selectHotCity(item: CityItem) {
        // The provinces used for resolution are read from this snapshot, taken before the
        // optimistic update below.
        val currentState = _state.value
        // Shows the tapped item as the second-level pick at once and clears the lower lists while
        // both levels load.
        _state.update {
            it.copy(
                selectedSecond = item,
                selectedDistrict = null,
                secondLevel = emptyList(),
                districts = emptyList(),
                isDistrictLoading = true,
                isSecondLevelLoading = true,
                isOtherRegionMode = false,
                error = "",
            )
        }
        viewModelScope.launch {
            runCatching {
                val provinceAndCity = resolveProvinceAndCity(currentState.provinces, item)
                val province = provinceAndCity.province
                val resolvedCity = provinceAndCity.city
                // A municipality has no separate city list, so only districts are fetched.
                // resolveProvinceAndCity then uses the province itself as the city, so the
                // districts are the province's own children.
                val children = if (province.isMunicipalityRegion()) emptyList() else commonRepository.getRegionChildren(province.areaId, maxLevel = 3)
                val districts = commonRepository.getRegionChildren(resolvedCity.areaId, maxLevel = 3)
                HotCityRegionResult(
                    province = province,
                    city = resolvedCity,
                    cities = children,
                    districts = districts,
                )
            }.onSuccess { result ->
                _state.update {
                    // This result is applied without checking whether another selection happened
                    // in the meantime.
                    it.copy(
                        selectedProvince = result.province,
                        selectedSecond = result.city,
                        secondLevel = result.cities,
                        districts = result.districts,
                        isSecondLevelLoading = false,
                        isDistrictLoading = false,
                    )
                }
            }.onFailure { error ->
                _state.update { it.copy(isSecondLevelLoading = false, isDistrictLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    // Resets everything below the province, then loads its children into secondLevel.
    fun selectProvince(province: CityItem) {
        _state.update {
            it.copy(
                selectedProvince = province,
                selectedSecond = null,
                selectedDistrict = null,
                secondLevel = emptyList(),
                districts = emptyList(),
                isSecondLevelLoading = true,
                isDistrictLoading = false,
                isOtherRegionMode = false,
                error = "",
            )
        }
        viewModelScope.launch {
            runCatching {
                commonRepository.getRegionChildren(province.areaId, maxLevel = 3)
            }.onSuccess { cities ->
                _state.update {
                    // Data class equality drops a late response if the user has since chosen
                    // another province.
                    if (it.selectedProvince != province) it else it.copy(
                        secondLevel = cities,
                        isSecondLevelLoading = false,
                    )
                }
            }.onFailure { error ->
                _state.update { if (it.selectedProvince != province) it else it.copy(isSecondLevelLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    // An item with no lower levels is stored as both province and district, so no fetch is needed
    // and selectedDistrict is ready for toSelection.
    fun selectOtherRegion(item: CityItem) {
        _state.update {
            it.copy(
                selectedProvince = item,
                selectedSecond = null,
                selectedDistrict = item,
                secondLevel = emptyList(),
                districts = emptyList(),
                isDistrictLoading = false,
                isSecondLevelLoading = false,
                isOtherRegionMode = true,
                error = "",
            )
        }
    }

    fun selectSecondLevel(item: CityItem) {
        // A district-level item or any item under a municipality is already the final selection.
        if (item.areaLevel == "district" || _state.value.selectedProvince.isMunicipalityRegion()) {
            // Clears districts, because nothing further is loaded for a final pick.
            _state.update { it.copy(selectedSecond = item, selectedDistrict = item, districts = emptyList(), isDistrictLoading = false, error = "") }
            return
        }
        // Otherwise it clears the district and loads the item's children. The guards below ignore
        // the response if another second-level item was chosen in the meantime.
        _state.update { it.copy(selectedSecond = item, selectedDistrict = null, districts = emptyList(), isDistrictLoading = true, error = "") }
        viewModelScope.launch {
            runCatching {
                commonRepository.getRegionChildren(item.areaId, maxLevel = 3)
            }.onSuccess { districts ->
                _state.update { if (it.selectedSecond != item) it else it.copy(districts = districts, isDistrictLoading = false) }
            }.onFailure { error ->
                _state.update { if (it.selectedSecond != item) it else it.copy(isDistrictLoading = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun selectDistrict(item: CityItem) {
        _state.update { it.copy(selectedDistrict = item, error = "") }
    }

    // Restores a prior selection from the route ids. Nothing happens when provinceId is not
    // positive or is not in the loaded list.
    private suspend fun applyInitialSelection(initialArgs: AddressRegionSelectRouteArgs) {
        if (initialArgs.provinceId <= 0) return
        val province = _state.value.provinces.firstOrNull { it.areaId == initialArgs.provinceId } ?: return
        // Such a province is stored as its own district, mirroring selectOtherRegion.
        if (province.isOtherRegion()) {
            _state.update {
                it.copy(
                    selectedProvince = province,
                    selectedSecond = null,
                    selectedDistrict = province,
                    secondLevel = emptyList(),
                    districts = emptyList(),
                    isOtherRegionMode = true,
                )
            }
            return
        }
        _state.update {
            it.copy(
                selectedProvince = province,
                selectedSecond = null,
                selectedDistrict = null,
                isSecondLevelLoading = true,
                isDistrictLoading = false,
                isOtherRegionMode = false,
            )
        }
        runCatching {
            val secondLevel = commonRepository.getRegionChildren(province.areaId, maxLevel = 3)
            // Under a municipality the second level already holds districts, so it is matched on
            // districtId; otherwise it is matched on cityId. Either the child's areaId or its own
            // id field may match.
            val selectedSecondLevel = if (province.isMunicipalityRegion()) {
                secondLevel.firstOrNull { it.areaId == initialArgs.districtId || it.districtId == initialArgs.districtId }
            } else {
                secondLevel.firstOrNull { it.areaId == initialArgs.cityId || it.cityId == initialArgs.cityId }
            }
            // Districts are fetched only for a matched city under a normal province. With cityId 5
            // and no child matching, both the city and the district stay null.
            val districts = if (province.isMunicipalityRegion() || selectedSecondLevel == null) {
                emptyList()
            } else {
                commonRepository.getRegionChildren(selectedSecondLevel.areaId, maxLevel = 3)
            }
            // For a municipality, the matched second-level item also serves as the district.
            InitialSelectionResult(
                secondLevel = secondLevel,
                selectedSecond = selectedSecondLevel,
                districts = districts,
                selectedDistrict = if (province.isMunicipalityRegion()) selectedSecondLevel else districts.firstOrNull { it.areaId == initialArgs.districtId || it.districtId == initialArgs.districtId },
            )
        }.onSuccess { selection ->
            _state.update {
                // Skips the result if the user picked another province while the requests ran.
                if (it.selectedProvince != province) it else it.copy(
                    secondLevel = selection.secondLevel,
                    selectedSecond = selection.selectedSecond,
                    districts = selection.districts,
                    selectedDistrict = selection.selectedDistrict,
                    isSecondLevelLoading = false,
                    isDistrictLoading = false,
                )
            }
        }.onFailure { error ->
            _state.update { if (it.selectedProvince != province) it else it.copy(isSecondLevelLoading = false, isDistrictLoading = false, error = error.message.orEmpty()) }
        }
    }

    // Throws when no province is found. selectHotCity catches this through runCatching and shows
    // the message as error.
    private suspend fun resolveProvinceAndCity(provinces: List<CityItem>, city: CityItem): HotCityRegionSeed {
        val directProvince = provinces.findProvinceForCity(city)
        if (directProvince != null) {
            val resolvedCity = if (directProvince.isMunicipalityRegion()) {
                // A municipality is both province and city, so a copy relabeled as level city
                // becomes the selected second item.
                directProvince.copy(areaLevel = "city")
            } else {
                city
            }
            return HotCityRegionSeed(province = directProvince, city = resolvedCity)
        }
        // Fall back to searching each province's children by id or name.
        provinces.forEach { province ->
            val cities = commonRepository.getRegionChildren(province.areaId, maxLevel = 3)
            // Searches one province at a time and stops at the first child list that holds the
            // city by id or by loose name. A match in a late province costs one request per
            // earlier province.
            val resolvedCity = cities.firstOrNull { child ->
                child.areaId == city.areaId || child.matchesRegionName(city.displayName())
            }
            if (resolvedCity != null) return HotCityRegionSeed(province = province, city = resolvedCity)
        }
        // error throws IllegalStateException carrying this message.
        error("未找到城市所属省份")
    }
}
