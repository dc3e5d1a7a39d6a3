/*
 * Stores a chosen province, city and district in a SavedStateHandle under keys built from one base
 * name, and removes them again by that base name.
 */
package com.solnevan.talent.ui.navigation

import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection

/**
 * 把地区选择结果写入 handle：省、市、区的 id 与名称按去掉 "_id" 后缀的键前缀分别存放。
 */
fun writeAddressRegionResult(
    handle: SavedStateHandle,
    resultKey: String,
    selection: AddressRegionSelection,
) {
    // For example, resultKey "home_id" gives base "home", so the city id goes to "home_city_id".
    val baseKey = resultKey.removeSuffix("_id")
    handle[baseKey + "_province_id"] = selection.provinceId.toString()
    handle[baseKey + "_province_name"] = selection.provinceName
    handle[baseKey + "_city_id"] = selection.cityId.toString()
    handle[baseKey + "_city_name"] = selection.cityName
    handle[baseKey + "_district_id"] = selection.districtId.toString()
    handle[baseKey + "_district_name"] = selection.districtName
    // The district id is also written under the key exactly as passed.
    handle[resultKey] = selection.districtId.toString()
}

fun clearAddressRegionResult(handle: SavedStateHandle, baseKey: String) {
    handle[baseKey + "_province_id"] = null
    handle[baseKey + "_province_name"] = null
    handle[baseKey + "_city_id"] = null
    handle[baseKey + "_city_name"] = null
    handle[baseKey + "_district_id"] = null
    handle[baseKey + "_district_name"] = null
    // This matches the key written by writeAddressRegionResult only when its resultKey ended in
    // "_id".
    handle[baseKey + "_id"] = null
}
