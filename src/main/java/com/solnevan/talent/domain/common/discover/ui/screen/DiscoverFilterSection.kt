/*
 * Draws the transfer listing's filter bar of four tabs and, separately, the dropdown panel for
 * whichever tab is open. The caller holds openType and passes it to both composables, so the bar
 * highlights the open tab and DiscoverFilterDropdowns shows the matching panel. Panels read their
 * options and selected ids from DiscoverUiState. Grid panels turn DictItem lists into
 * GridFilterOption, dropping id 0 and the "全部"/"不限" entries, and turn a tapped option back into a
 * DictItem for the confirm callbacks, where null means clear. Province and city taps in the region
 * panel are passed straight through.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverUiState
import com.solnevan.talent.domain.common.filter.ui.component.CommonGridFilterDropdown
import com.solnevan.talent.domain.common.filter.ui.component.GridFilterOption
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.region.ui.RegionBusinessCityFilterDropdown
import com.solnevan.talent.ui.components.AppAssetIcon

/**
 * 转让专用筛选栏（城市 / 面积 / 租金 / 转让费）。
 */
@Composable
fun TransferFilterBar(
    cityName: String,
    areaName: String,
    rentName: String,
    priceName: String,
    openType: TransferFilterType?,
    onFilterClick: (TransferFilterType) -> Unit,
) {
    // The bar has a fixed height of 40dp, and each of the four items takes weight 1f, so they
    // split the width equally whatever their label length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(com.solnevan.talent.ui.theme.AppColor.bgCard)
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank name means no selection, so the label falls back to the default title and
        // hasValue is false. For example, cityName "" with openType City gives the label "区域"
        // drawn in the primary color, because the tab is open.
        TransferFilterItem(
            label = cityName.ifBlank { "区域" },
            hasValue = cityName.isNotBlank(),
            isActive = openType == TransferFilterType.City,
            onClick = { onFilterClick(TransferFilterType.City) },
        )

        // Each tab passes only its own TransferFilterType to onFilterClick. What a second tap on
        // the open tab does is decided by the caller.
        TransferFilterItem(
            label = areaName.ifBlank { "面积" },
            hasValue = areaName.isNotBlank(),
            isActive = openType == TransferFilterType.Area,
            onClick = { onFilterClick(TransferFilterType.Area) },
        )

        TransferFilterItem(
            label = rentName.ifBlank { "租金" },
            hasValue = rentName.isNotBlank(),
            isActive = openType == TransferFilterType.Rent,
            onClick = { onFilterClick(TransferFilterType.Rent) },
        )

        TransferFilterItem(
            label = priceName.ifBlank { "转让费" },
            hasValue = priceName.isNotBlank(),
            isActive = openType == TransferFilterType.Price,
            onClick = { onFilterClick(TransferFilterType.Price) },
        )
    }
}

/**
 * The RowScope receiver is what makes weight available, so this item can only be placed directly
 * inside a Row such as the one in TransferFilterBar.
 */
@Composable
private fun RowScope.TransferFilterItem(
    label: String,
    hasValue: Boolean,
    isActive: Boolean,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding in the chain, the horizontal padding lies inside the
    // tap area. The whole weighted cell responds to taps, not just the text.
    Row(
        modifier = Modifier
            .weight(1f)
            .height(40.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text is kept to one line with an ellipsis, so a long selected name is cut short
        // instead of wrapping or pushing the arrow out of the cell.
        Text(
            text = label,
            color = if (hasValue || isActive) {
                // The highlight applies when a value is chosen or when the panel is open. An
                // unselected tab therefore still lights up while its dropdown is showing.
                com.solnevan.talent.ui.theme.AppColor.primary
            } else {
                com.solnevan.talent.ui.theme.AppColor.textSub
            },
            fontSize = com.solnevan.talent.ui.theme.AppTypography.size12,
            fontWeight = if (hasValue || isActive) {
                com.solnevan.talent.ui.theme.AppTypography.weightMedium
            } else {
                com.solnevan.talent.ui.theme.AppTypography.weightRegular
            },
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // The arrow icon is always drawn at the same 9dp size, whatever the tab's state.
        Spacer(modifier = Modifier.width(5.dp))
        AppAssetIcon(
            resId = R.drawable.legacy_arrow_down,
            modifier = Modifier.size(9.dp),
        )
    }
}

/**
 * 转让专用下拉内容。
 * 包含：城市 / 面积 / 租金 / 转让费 四类筛选面板。
 */
@Composable
fun DiscoverFilterDropdowns(
    state: DiscoverUiState,
    openType: TransferFilterType?,
    onDismiss: () -> Unit,
    onProvinceClick: (CityItem) -> Unit,
    onCityClick: (CityItem) -> Unit,
    onAreaConfirm: (DictItem?) -> Unit,
    onRentConfirm: (DictItem?) -> Unit,
    onPriceConfirm: (DictItem?) -> Unit,
) {
    // When no tab is open, nothing is emitted, not even the scrim. Otherwise a full-size scrim
    // that calls onDismiss on tap is emitted first, then the panel column. The column's no-op
    // clickable consumes taps inside the panels, so those taps never reach the scrim behind them.
    // All four panels are composed and receive a visible flag, and only the one matching openType
    // is true. The three grid panels share isLoadingTransferFilter and always get error null.
    if (openType == null) return

    // 遮罩层（点遮罩关闭）
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss,
            ),
    )

    // 各面板
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        // 区域筛选
        RegionBusinessCityFilterDropdown(
            visible = openType == TransferFilterType.City,
            hotCities = state.regionHotCities,
            provinces = state.regionProvinces,
            cities = state.regionCities,
            selectedCityId = state.cityId,
            selectedProvinceId = state.selectedRegionProvinceId,
            isLoading = state.isLoadingRegion,
            modifier = Modifier.fillMaxSize(),
            onProvinceClick = onProvinceClick,
            onCityClick = onCityClick,
        )

        // 面积筛选
        CommonGridFilterDropdown(
            visible = openType == TransferFilterType.Area,
            title = "面积",
            items = state.transferAreaOptions.toGridFilterOptions(),
            selectedId = state.areaDictId,
            isLoading = state.isLoadingTransferFilter,
            error = null,
            cityPlaceholder = "不限",
            emphasizeSelectedLabel = false,
            onClear = { onAreaConfirm(null) },
            onItemClick = { option -> onAreaConfirm(option?.toDictItem()) },
        )

        // 租金筛选
        CommonGridFilterDropdown(
            visible = openType == TransferFilterType.Rent,
            title = "租金",
            items = state.transferRentOptions.toGridFilterOptions(),
            selectedId = state.rentDictId,
            isLoading = state.isLoadingTransferFilter,
            error = null,
            cityPlaceholder = "不限",
            emphasizeSelectedLabel = false,
            onClear = { onRentConfirm(null) },
            onItemClick = { option -> onRentConfirm(option?.toDictItem()) },
        )

        // 转让费筛选
        CommonGridFilterDropdown(
            visible = openType == TransferFilterType.Price,
            title = "转让费",
            items = state.transferPriceOptions.toGridFilterOptions(),
            selectedId = state.priceDictId,
            isLoading = state.isLoadingTransferFilter,
            error = null,
            cityPlaceholder = "不限",
            emphasizeSelectedLabel = false,
            onClear = { onPriceConfirm(null) },
            onItemClick = { option -> onPriceConfirm(option?.toDictItem()) },
        )
    }
}

// 去掉 id 为 0 以及“全部”“不限”这类不限条件的字典项
private fun List<DictItem>.toGridFilterOptions(): List<GridFilterOption> =
    mapNotNull { item ->
        if (item.id == 0 || item.itemName == "全部" || item.itemName == "不限") null
        else GridFilterOption(id = item.id, label = item.itemName, value = item.itemValue ?: "")
    }

/**
 * This reverses the mapping above, with label becoming itemName and value becoming itemValue. A
 * source item whose itemValue was null comes back with itemValue "", because toGridFilterOptions
 * replaced null with an empty string.
 */
private fun GridFilterOption.toDictItem(): DictItem =
    DictItem(id = id, itemName = label, itemValue = value)
