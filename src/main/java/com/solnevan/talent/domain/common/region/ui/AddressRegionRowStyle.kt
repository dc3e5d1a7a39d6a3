/*
 * Passed as the style of AddressRegionRow; the left column always uses Province.
 */
package com.solnevan.talent.domain.common.region.ui

/** 区域列表项样式：区分一、二、三级区域 */
enum class AddressRegionRowStyle {
    Province,
    City,
    Area,
}
