/*
 * Extension helpers for matching CityItem entries by name. regionDisplayName picks the label,
 * normalizedRegionName strips administrative suffixes, and sameRegionName compares the two
 * normalized forms. withResolvedFrom uses that comparison to swap an item for a matching
 * candidate, and flattenCities merges grouped lists into one list for such lookups.
 */
@file:JvmName("RegionCityHistoryStoreKt")

package com.solnevan.talent.domain.common.region

import com.solnevan.talent.domain.common.model.CharGroup
import com.solnevan.talent.domain.common.model.CityItem

/** 优先使用 regionName，为空白时退回 name */
fun CityItem.regionDisplayName(): String {
    return regionName.takeIf { it.isNotBlank() } ?: name.orEmpty()
}

fun CityItem.sameRegionName(otherName: String): Boolean {
    // Both sides are normalized, so "北京市" matches " 北京".
    return regionDisplayName().normalizedRegionName() == otherName.normalizedRegionName()
}

/**
 * 比对地区名前去掉常见行政后缀，否则“北京市”和“北京”会被误判为不同地区。
 */
fun String.normalizedRegionName(): String {
    // Each suffix is removed at most once, in this order. Longer suffixes come first, so "广西壮族自治区"
    // becomes "广西" rather than losing only "区", and the chain continues after a match.
    return trim()
        .removeSuffix("维吾尔自治区")
        .removeSuffix("壮族自治区")
        .removeSuffix("回族自治区")
        .removeSuffix("自治区")
        .removeSuffix("特别行政区")
        .removeSuffix("自治州")
        .removeSuffix("自治县")
        .removeSuffix("自治旗")
        .removeSuffix("地区")
        .removeSuffix("盟")
        .removeSuffix("省")
        .removeSuffix("市")
        .removeSuffix("区")
        .removeSuffix("县")
        .removeSuffix("旗")
}

/** 在候选列表中查找归一化名称相同的地区，找到则返回该项，否则返回自身。 */
fun CityItem.withResolvedFrom(candidates: List<CityItem>): CityItem {
    val name = regionDisplayName()
    // The first match in list order wins, and the candidate replaces the whole item, including its
    // ids and level.
    return candidates.firstOrNull { it.sameRegionName(name) } ?: this
}

fun List<CharGroup>?.flattenCities(): List<CityItem> {
    // A null list gives an empty result, and group order is kept.
    return (this ?: emptyList()).flatMap { group -> group.list }
}
