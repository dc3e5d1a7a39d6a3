/*
 * Renders the region-picker columns of an address selector: a left column of provinces with "hot"
 * and "other" entries, and lists of cities, hot cities or areas. Each column is a LazyColumn that
 * shows a spinner while loading, an empty-data row when there is nothing to show, or one row per
 * item. Rows are drawn in one of three layouts chosen by AddressRegionRowStyle. The caller owns
 * the selection: it passes in an id, each row compares it with its own areaId or a pseudo-id, and
 * clicks go back through callbacks. The helpers at the end derive a display name and sort regions
 * into groups by their name text.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

// 热门 ID = -1, 定位 ID = -2, 其他 ID = -3
const val HOT_CITY_ID = -1
/**
 * In this file the location id serves only as the list key of the located hot-city row. If the
 * same city also appears as an ordinary row, this keeps the two keys apart, since LazyColumn
 * rejects duplicate keys.
 */
const val LOCATION_CITY_ID = -2
const val OTHER_REGION_ID = -3

/**
 * Left column: every row uses the Province style. Unlike the generic list column, an empty list
 * always shows the empty row here. Keys come from RegionColumnItem.key, so they must be unique
 * across the list.
 */
@Composable
internal fun AddressRegionLeftColumn(
    items: List<RegionColumnItem>,
    selectedId: Int,
    loading: Boolean,
    width: Dp,
    background: Color,
    onHotClick: () -> Unit,
    onOtherClick: () -> Unit,
    onRegionClick: (CityItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .width(width)
            .fillMaxSize()
            .background(background)
    ) {
        // Loading is checked first, so any list passed in during a load is hidden behind the
        // spinner.
        when {
            loading -> item { AddressRegionLoadingRow() }
            items.isEmpty() -> item { AddressRegionEmptyRow() }
            else -> items(items.size, key = { items[it].key }) { index ->
                when (val item = items[index]) {
                    // The pseudo entries are highlighted by comparing with the pseudo-ids; for
                    // example, selectedId -1 highlights this row and no real region.
                    RegionColumnItem.Hot -> AddressRegionRow(
                        text = "热门城市",
                        selected = selectedId == HOT_CITY_ID,
                        style = AddressRegionRowStyle.Province,
                        onClick = onHotClick
                    )
                    RegionColumnItem.Other -> AddressRegionRow(
                        text = "其他",
                        selected = selectedId == OTHER_REGION_ID,
                        style = AddressRegionRowStyle.Province,
                        onClick = onOtherClick
                    )
                    is RegionColumnItem.Region -> {
                        // The click lambda captures this exact item, so the callback receives the
                        // tapped CityItem rather than an index.
                        val city = item.value
                        AddressRegionRow(
                            text = city.displayName(),
                            selected = selectedId == city.areaId,
                            style = AddressRegionRowStyle.Province,
                            onClick = { onRegionClick(city) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keys are areaId, so the list must not hold two items with the same areaId. The selected row is
 * the one whose areaId equals selectedId.
 */
@Composable
internal fun AddressRegionColumn(
    items: List<CityItem>,
    selectedId: Int,
    loading: Boolean,
    showEmpty: Boolean,
    width: Dp,
    modifier: Modifier = Modifier,
    background: Color,
    style: AddressRegionRowStyle = AddressRegionRowStyle.Area,
    onClick: (CityItem) -> Unit
) {
    AddressRegionListColumn(
        list = items,
        loading = loading,
        showEmpty = showEmpty,
        width = width,
        modifier = modifier,
        background = background,
        key = { it.areaId },
        itemContent = { item ->
            AddressRegionRow(item = item, selected = selectedId == item.areaId, style = style) { onClick(item) }
        }
    )
}

/**
 * A row is selected by its city's areaId, whether or not it is the located row. Only the key and
 * the location icon tell located rows apart.
 */
@Composable
internal fun AddressHotCityColumn(
    items: List<HotCityRow>,
    selectedId: Int,
    loading: Boolean,
    showEmpty: Boolean,
    width: Dp,
    modifier: Modifier = Modifier,
    background: Color,
    style: AddressRegionRowStyle = AddressRegionRowStyle.City,
    onClick: (CityItem) -> Unit
) {
    AddressRegionListColumn(
        list = items,
        loading = loading,
        showEmpty = showEmpty,
        width = width,
        modifier = modifier,
        background = background,
        key = { if (it.located) LOCATION_CITY_ID else it.city.areaId },
        itemContent = { row ->
            AddressRegionRow(
                text = row.city.displayName(),
                selected = selectedId == row.city.areaId,
                located = row.located,
                style = style
            ) { onClick(row.city) }
        }
    )
}

/**
 * Shared body for the city and area columns. A null key leaves LazyColumn to key items by
 * position.
 */
@Composable
private fun <T> AddressRegionListColumn(
    list: List<T>,
    loading: Boolean,
    showEmpty: Boolean,
    width: Dp,
    modifier: Modifier,
    background: Color,
    key: ((T) -> Any)?,
    itemContent: @Composable (T) -> Unit
) {
    // A width of 0.dp or less skips the fixed width, so the column takes whatever width the passed
    // modifier allows. fillMaxSize after width fills only up to that width. Padding is applied
    // after background, so the 15.dp end gap is still painted.
    val contentModifier = (if (width > 0.dp) modifier.width(width) else modifier)
        .fillMaxSize()
        .background(background)
        .padding(end = 15.dp)  // 列间隔
    LazyColumn(
        modifier = contentModifier
    ) {
        when {
            loading -> item { AddressRegionLoadingRow() }
            // If the list is empty and showEmpty is false, the else branch adds zero items,
            // leaving a blank column with no placeholder.
            list.isEmpty() && showEmpty -> item { AddressRegionEmptyRow() }
            else -> items(list.size, key = key?.let { k -> { index: Int -> k(list[index]) } }) { index ->
                itemContent(list[index])
            }
        }
    }
}

/**
 * Fixed at 120.dp, the same height as the empty row, so switching between loading and empty keeps
 * the layout steady.
 */
@Composable
internal fun AddressRegionLoadingRow() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(22.dp)
                .height(22.dp),
            color = AppColor.primary,
            strokeWidth = 2.dp
        )
    }
}

@Composable
internal fun AddressRegionEmptyRow() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "暂无数据",
            color = AppColor.placeholder,
            fontSize = AppTypography.size13
        )
    }
}

/**
 * Convenience overload that turns the item into text through displayName.
 */
@Composable
internal fun AddressRegionRow(
    item: CityItem,
    selected: Boolean,
    style: AddressRegionRowStyle = AddressRegionRowStyle.Area,
    onClick: () -> Unit
) {
    AddressRegionRow(
        text = item.displayName(),
        selected = selected,
        style = style,
        onClick = onClick
    )
}

@Composable
internal fun AddressRegionRow(
    text: String,
    selected: Boolean,
    located: Boolean = false,
    style: AddressRegionRowStyle = AddressRegionRowStyle.Area,
    onClick: () -> Unit
) {
    // The when covers all three styles, so a new style value must get its own branch here.
    when (style) {
        AddressRegionRowStyle.Province -> ProvinceRegionRow(text = text, selected = selected, onClick = onClick)
        AddressRegionRowStyle.City -> CityRegionRow(text = text, selected = selected, located = located, onClick = onClick)
        AddressRegionRowStyle.Area -> AreaRegionRow(text = text, selected = selected, onClick = onClick)
    }
}

// 省级风格：左侧3.dp*16.dp选中标记 + 文字左边距20.dp，50.dp高
@Composable
internal fun ProvinceRegionRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The 3.dp marker is always laid out and only turns transparent when unselected, so the text
    // does not shift on selection. The text is limited to 60.dp wide after its 20.dp start
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(16.dp)
                .clip(RoundedCornerShape(topEnd = 2.dp, bottomEnd = 2.dp))
                .background(if (selected) AppColor.primary else Color.Transparent)
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 20.dp)
                .widthIn(max = 60.dp),
            color = if (selected) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size14,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }
}

// 市级风格：4.dp间隔 + 定位图标(10.dp间隔) + 占满剩余宽度的文字(左20.dp)，50.dp高
@Composable
internal fun CityRegionRow(text: String, selected: Boolean, located: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(4.dp))
        // The icon is always laid out and hidden with alpha 0 when not located, so text lines up
        // across located and unlocated rows. Which drawable is shown depends on selection, not on
        // location.
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.icon_city_located_true else R.drawable.icon_city_located_false
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 10.dp)
                .width(12.dp),
            // 未定位时隐藏图标
            alpha = if (located) 1f else 0f
        )
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp),
            color = if (selected) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size14,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }
}

// 区县级风格：文字最大宽度60.dp + 选中标记图标(5.dp间隔)，最小高度50.dp
@Composable
internal fun AreaRegionRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The minimum height of 50.dp lets text that wraps within its 60.dp limit make the row taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.widthIn(max = 60.dp),
            color = if (selected) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size14,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        // Both branches take the remaining width with weight 1, so the text sits in the same place
        // whether or not the check icon is shown.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.icon_city_selected_sure),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 5.dp)
            )
        } else {
            Spacer(Modifier.weight(1f))
        }
    }
}

// ---------------- 工具 ----------------

fun CityItem.displayName(): String {
    // Falls back to name when regionName is blank. For example, regionName "" with a null name
    // gives "".
    return regionName.ifBlank { name.orEmpty() }
}

fun String.normalizedAddressRegionName(): String {
    // Each suffix is tried once, in the listed order, on the result of the step before. For
    // example, "香港特别行政区" becomes "香港" and "台湾省" becomes "台湾".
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
 * Matches on the normalized name, so "澳门特别行政区" becomes "澳门" and returns true. The set is built
 * again on each access.
 */
val CityItem.isAddressOtherRegion: Boolean
    get() = displayName().normalizedAddressRegionName() in setOf("台湾", "香港", "澳门", "海外", "国外")

/**
 * This is a substring test, so any display name that contains the text matches, for example
 * "新疆维吾尔自治区".
 */
val CityItem.isAddressXinjiang: Boolean
    get() = displayName().contains("新疆")

/**
 * 直辖市：北京/上海/天津/重庆；接收者为空时返回 false。
 */
fun CityItem?.isAddressMunicipality(): Boolean {
    // A null receiver yields an empty name, which is in no set, so the result is false. "北京市"
    // trims to "北京" and returns true.
    val name = this?.displayName()?.trim()?.removeSuffix("市").orEmpty()
    return name in setOf("北京", "上海", "天津", "重庆")
}
