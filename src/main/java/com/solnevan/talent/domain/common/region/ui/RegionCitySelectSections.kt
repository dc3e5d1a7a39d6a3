/*
 * Renders the city choices of a region picker. Titled sections pass their cities to a three-column
 * grid of chips, and a search list shows matching cities with the typed keyword tinted. The caller
 * owns the selection as a set of area ids, and chips only report taps through onSelect.
 * handleCitySelect turns a tap into either a single pick or a new multi-select list capped at
 * maxSelect. The picker's primary button is styled here as well.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The grid keeps no selection state of its own. A chip is drawn as selected only when its areaId
 * is in selectedIds, so the caller must update that set for a tap to show.
 */
@Composable
internal fun CityGrid(
    cities: List<CityItem>,
    selectedIds: Set<Int>,
    isMultiple: Boolean,
    onSelect: (CityItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // 默认 Modifier 时直接平铺；传入自定义 Modifier 时放进可滚动的 LazyColumn。
    if (modifier == Modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each row holds up to three chips, and weight(1f) makes them share the row width
            // equally.
            cities.chunked(3).forEach { rowCities ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowCities.forEach { city ->
                        CityChip(
                            city = city,
                            selected = city.areaId in selectedIds,
                            showAllMarker = isMultiple,
                            onSelect = onSelect,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // Seven cities chunk into rows of 3, 3 and 1. The last row gets two weighted
                    // Spacers, so its one chip keeps a third of the width instead of stretching
                    // across the row.
                    repeat(3 - rowCities.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    } else {
        // The whole grid is a single LazyColumn item. It scrolls within the bounds the given
        // modifier sets, but every row is composed at once rather than lazily.
        LazyColumn(modifier = modifier) {
            item {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                cities.chunked(3).forEach { rowCities ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        rowCities.forEach { city ->
                            CityChip(
                                city = city,
                                selected = city.areaId in selectedIds,
                                showAllMarker = isMultiple,
                                onSelect = onSelect,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        repeat(3 - rowCities.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
                }
            }
        }
    }
    // This 8dp gap follows the grid in both branches, placed after the Column or the LazyColumn.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
fun CityPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so a size it sets covers the rounded background, and the
    // 18dp padding sits inside that size. When disabled, the fill fades to 55% alpha and clickable
    // ignores taps.
    Box(
        modifier =
            modifier
                .background(
                    color = if (enabled) CityPrimary else CityPrimary.copy(alpha = 0.55f),
                    shape = RoundedCornerShape(8.dp),
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightSemiBold,
            color = Color.White,
        )
    }
}

@Composable
fun CityChip(
    city: CityItem,
    selected: Boolean,
    showAllMarker: Boolean,
    onSelect: (CityItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    val bg = if (selected) CityChipSelectedBg else CityChipUnselectedBg
    // Clipping before background and clickable keeps both the fill and the touch ripple inside the
    // 8dp rounded corners.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(8.dp))
                .background(bg)
                .clickable { onSelect(city) }
                .padding(horizontal = 8.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Long names are cut to one line with an ellipsis, so chips in a row keep the same height.
        Text(
            text = city.regionName,
            color = if (selected) CityPrimary else AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = if (selected) AppTypography.weightMedium else AppTypography.weightRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The grid is called with its default modifier, so it takes the flat, non-scrolling layout. That
 * lets a section sit inside an outer scrolling list without nesting a lazy list.
 */
@Composable
fun CitySection(
    title: String?,
    cities: List<CityItem>,
    selectedIds: Set<Int>,
    isMultiple: Boolean,
    onSelect: (CityItem) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null title drops the header and leaves only the grid.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold,
                color = AppColor.textMain,
            )
        }
        CityGrid(
            cities = cities,
            selectedIds = selectedIds,
            isMultiple = isMultiple,
            onSelect = onSelect,
        )
    }
}

@Composable
fun CitySearchResultList(
    cities: List<CityItem>,
    keyword: String,
    modifier: Modifier = Modifier,
    onSelect: (CityItem) -> Unit,
) {
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        // Rows are keyed by areaId so they keep their identity when the results change. Compose
        // requires keys to be unique, so duplicate areaIds in cities would fail.
        items(cities, key = { it.areaId }) { city ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgCard)
                        .clickable { onSelect(city) }
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = highlightedCityText(city.regionName, keyword),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightRegular,
                    color = AppColor.textMain,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                )
            }
        }
    }
}

/**
 * Only the first case-insensitive match of keyword is tinted, and later matches stay plain.
 */
private fun highlightedCityText(
    text: String,
    keyword: String,
): AnnotatedString =
    buildAnnotatedString {
        // A blank keyword, including one made only of spaces, shows the name unstyled.
        if (keyword.isBlank()) {
            append(text)
            return@buildAnnotatedString
        }
        // For text "Shanghai" and keyword "hai", start is 5. "Shang" is appended plain, "hai" is
        // tinted, and the tail from index 8 is empty.
        val start = text.indexOf(keyword, ignoreCase = true)
        if (start < 0) {
            append(text)
            return@buildAnnotatedString
        }
        append(text.substring(0, start))
        withStyle(
            SpanStyle(color = Color(0xFFFF5742)),
        ) {
            append(text.substring(start, start + keyword.length))
        }
        append(text.substring(start + keyword.length))
    }

/** 处理选区：单选直接回传；多选时已选中则移除，未达上限则追加。 */
fun handleCitySelect(
    city: CityItem,
    isMultiple: Boolean,
    currentSelected: List<CityItem>,
    maxSelect: Int,
    selectedIds: Set<Int>,
    onSingle: (CityItem) -> Unit,
    onMultiUpdate: (List<CityItem>) -> Unit,
) {
    // In single mode onSingle receives the city, and the multi-select list is not touched.
    if (!isMultiple) {
        onSingle(city)
        return
    }
    // Membership is checked against selectedIds rather than currentSelected, so the two must
    // describe the same selection.
    if (city.areaId in selectedIds) {
        onMultiUpdate(currentSelected.filter { it.areaId != city.areaId })
        return
    }
    // With maxSelect 3 and three cities already picked, a fourth new city is ignored and no
    // callback fires. A tap on a city that is already chosen still removes it, because that check
    // runs first.
    if (currentSelected.size >= maxSelect) return
    // The city is added at the end, so the list keeps the order of the taps.
    onMultiUpdate(currentSelected + city)
}
