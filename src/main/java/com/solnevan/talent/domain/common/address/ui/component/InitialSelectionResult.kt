package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

/** 初始选中状态：二级列表及其选中项、区县列表及其选中项。 */
internal data class InitialSelectionResult(
    val secondLevel: List<CityItem>,
    val selectedSecond: CityItem?,
    val districts: List<CityItem>,
    val selectedDistrict: CityItem?,
)
