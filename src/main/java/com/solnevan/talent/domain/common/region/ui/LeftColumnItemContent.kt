/*
 * Draws one left-column row of the region picker, picked by index from a mixed list of hot, other
 * and region entries. The highlight comes from comparing selectedId with the markers -1 and -3 or
 * with a region's areaId, and each entry kind sends its click to its own callback.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.common.model.CityItem

// ---------------------------------------------------------------------------
// 左栏：热门 / 其他 / 一级区域
// ---------------------------------------------------------------------------

internal class LeftColumnItemContent(
    private val items: List<RegionColumnItem>,
    private val selectedId: Int,
    private val onHotClick: () -> Unit,
    private val onOtherClick: () -> Unit,
    private val onRegionClick: (CityItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws, so callers must pass indices from 0 until items.size.
        when (val item = items[index]) {
            // 热门城市选中时 selectedId 为 -1
            RegionColumnItem.Hot -> AddressRegionRow(
                text = "热门城市",
                selected = selectedId == -1,
                style = AddressRegionRowStyle.Province,
                onClick = onHotClick,
            )

            // “其他”选中时 selectedId 为 -3
            RegionColumnItem.Other -> AddressRegionRow(
                text = "其他",
                selected = selectedId == -3,
                style = AddressRegionRowStyle.Province,
                onClick = onOtherClick,
            )

            is RegionColumnItem.Region -> {
                val region = item.value
                // With selectedId 12, only the region whose areaId is 12 is highlighted; the hot
                // and other rows stay unselected because 12 is neither -1 nor -3.
                val isSelected = region.areaId == selectedId
                AddressRegionRow(
                    item = region,
                    selected = isSelected,
                    style = AddressRegionRowStyle.Province,
                    onClick = { onRegionClick(item.value) },
                )
            }
        }
    }
}
