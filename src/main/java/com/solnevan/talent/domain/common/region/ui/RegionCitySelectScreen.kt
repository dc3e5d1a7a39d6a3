package com.solnevan.talent.domain.common.region.ui

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.model.CityItem

/**
 * 城市选择
 *
 * 说明：
 * - query 封装 includeProvince/includeAll/includeSelectableLevel/showProvinceTitle
 * - onPick 返回 CityItem
 *
 * @param selectType 选择类型
 * @param selectCodeList 已选 code 列表
 * @param maxLevel 最大层级
 * @param query 参数封装
 * @param title 标题
 * @param onBack 返回回调
 * @param onPick 选择回调（返回区域对象）
 * @param onPickCodes 选择结果回调（两个字符串参数）
 */

@Composable
fun RegionCitySelectScreen(
    selectType: String = "single",
    selectCodeList: List<Int> = emptyList(),
    maxLevel: Int = 9,
    query: RegionCityQuery = RegionCityQuery(),
    title: String = "选择城市",
    onBack: () -> Unit,
    onPick: (CityItem) -> Unit = {},
    onPickCodes: (String, String) -> Unit = { _, _ -> }
) {
    // Arguments are positional, so their order must match the parameter order of
    // RegionCitySelectContent; the query is unpacked here into its four separate fields rather
    // than passed whole.
    RegionCitySelectContent(
        selectType, selectCodeList, maxLevel, query.includeProvince, query.includeAll, query.includeSelectableLevel, query.showProvinceTitle, title, onBack, onPick, onPickCodes
    )
}
