package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

/** 区域选择的初始数据：热门城市与省份列表。 */
internal data class RegionInitialData(val hotCities: List<CityItem>, val provinces: List<CityItem>)
