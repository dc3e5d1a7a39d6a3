/*
 * Holds the city picker layouts: a multi-select grid with a summary bar, a single-select list, and
 * a province grid. Both city layouts share one body. With an empty keyword the body shows a
 * sectioned list with a letter index, and any other keyword shows search results. The selection is
 * passed in as area ids, and the summary and highlight are derived from the loaded lists by
 * `allCities`. A spinner covers the body while it loads, or while a search runs for a non-empty
 * keyword.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.regionDisplayName
import com.solnevan.talent.ui.components.AlphabetIndexBar
import com.solnevan.talent.ui.components.AppSearchIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 多选布局：点选城市切换选中，底部栏汇总已选城市并确认（ids、名称均以逗号拼接）。 */
@Composable
internal fun CityGridLayout(
    cityState: CitySelectUiState,
    viewModel: RegionCitySelectViewModel,
    maxCount: Int,
    selectedIds: Set<Int>,
    onSelect: (CityItem) -> Unit,
    onConfirm: (ids: String, names: String) -> Unit,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    listState: LazyListState,
    showProvinces: Boolean,
    indexMap: Map<String, Int>,
    scope: CoroutineScope,
) {
    // Picks are read back from the loaded lists, so the summary keeps the order of the lists.
    val selected = remember(cityState, selectedIds) {
        // A city can appear in several sections, such as recent, hot and its letter group, so
        // `distinctBy` keeps only its first appearance. Picks found only in search results and in
        // none of these lists are left out of the summary.
        cityState.allCities().filter { it.areaId in selectedIds }.distinctBy { it.areaId }
    }
    Column(Modifier.fillMaxSize()) {
        CitySelectBody(
            cityState = cityState,
            selectedIds = selectedIds,
            isMultiple = true,
            onCityClick = { city ->
                viewModel.rememberCity(city)
                onSelect(city)
            },
            keyword = keyword,
            onKeywordChange = onKeywordChange,
            listState = listState,
            showProvinces = showProvinces,
            indexMap = indexMap,
            scope = scope,
            modifier = Modifier.weight(1f),
        )
        // The bar sits above the navigation bar inset and shares the column with the body, which
        // takes the remaining height.
        Row(
            modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // For example, two picks with a `maxCount` of 3 read "A、B（2/3）". The count is only
            // shown here and is not enforced in this layout.
            Text(
                text = if (selected.isEmpty()) "请选择城市" else "${selected.joinToString("、") { it.regionDisplayName() }}（${selected.size}/$maxCount）",
                fontSize = AppTypography.size13,
                color = AppColor.textSub,
                modifier = Modifier.weight(1f),
            )
            // The confirm button stays disabled until at least one pick resolves from the loaded
            // lists.
            CityPrimaryButton(text = "确定", modifier = Modifier.height(40.dp), enabled = selected.isNotEmpty()) {
                // Each id is the `cityId` when present, otherwise the `areaId`. For example, a
                // null `cityId` with an `areaId` of 110 gives "110". Names are joined with ","
                // here, while the summary uses "、".
                onConfirm(
                    selected.joinToString(",") { (it.cityId ?: it.areaId).toString() },
                    selected.joinToString(",") { it.regionDisplayName() },
                )
            }
        }
    }
}

/** 单选布局：点选即回传；[pendingCityState] 记住刚点选的城市名，用于高亮。 */
@Composable
internal fun SingleCityLayout(
    pendingCityState: String?,
    onSelectedChange: (String?) -> Unit,
    onSelect: (CityItem) -> Unit,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    listState: LazyListState,
    showProvinces: Boolean,
    indexMap: Map<String, Int>,
    scope: CoroutineScope,
    cityState: CitySelectUiState,
) {
    // Single mode highlights by display name, so every loaded entry with that name is highlighted.
    // A null pending name gives an empty set.
    val selectedIds = remember(cityState, pendingCityState) {
        cityState.allCities().filter { it.regionDisplayName() == pendingCityState }.map { it.areaId }.toSet()
    }
    // The pending name is updated before `onSelect`, so the highlight matches the clicked city
    // even if the selection closes the screen.
    CitySelectBody(
        cityState = cityState,
        selectedIds = selectedIds,
        isMultiple = false,
        onCityClick = { city ->
            onSelectedChange(city.regionDisplayName())
            onSelect(city)
        },
        keyword = keyword,
        onKeywordChange = onKeywordChange,
        listState = listState,
        showProvinces = showProvinces,
        indexMap = indexMap,
        scope = scope,
        modifier = Modifier.fillMaxSize(),
    )
}

/** 省份宫格，与城市宫格同样的选中与点选方式。 */
@Composable
internal fun ProvinceList(
    provinces: List<CityItem>,
    isMultiple: Boolean,
    selectedItems: List<CityItem>,
    selectedIds: Set<Int>,
    maxSelect: Int,
    onCitySelect: (CityItem) -> Unit,
) {
    // Delegates to the shared `CityGrid`, passing through the mode, the selected ids and the click
    // handler.
    CityGrid(cities = provinces, selectedIds = selectedIds, isMultiple = isMultiple, onSelect = onCitySelect)
}

/** 当前/历史城市、省份、热门城市与按字母分组的城市，顺序与 indexMap 的位置一致。 */
private fun CitySelectUiState.allCities(): List<CityItem> = buildList {
    // A null data block leaves only the recent city, or an empty list when there is no recent city
    // either.
    recentCity?.let { add(it) }
    data?.provinces?.let { addAll(it) }
    data?.hotAreas?.let { addAll(it) }
    data?.areas?.forEach { addAll(it.list) }
}

/**
 * Shared picker body: a search field on top, then either search results or the sectioned list with
 * a letter bar, with a loading spinner over everything.
 */
@Composable
private fun CitySelectBody(
    cityState: CitySelectUiState,
    selectedIds: Set<Int>,
    isMultiple: Boolean,
    onCityClick: (CityItem) -> Unit,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    listState: LazyListState,
    showProvinces: Boolean,
    indexMap: Map<String, Int>,
    scope: CoroutineScope,
    modifier: Modifier,
) {
    Box(modifier) {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp).clip(RoundedCornerShape(24.dp)).background(AppColor.bgInput).padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppSearchIcon()
                Spacer(Modifier.width(8.dp))
                Box(Modifier.weight(1f)) {
                    // The hint sits under the field in the same Box and is drawn only while the
                    // keyword is empty.
                    if (keyword.isEmpty()) Text("输入城市名、拼音或首字母", fontSize = AppTypography.size14, color = AppColor.disabled)
                    BasicTextField(value = keyword, onValueChange = onKeywordChange, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(fontSize = AppTypography.size14, color = AppColor.textMain), singleLine = true)
                }
            }
            // Any non-empty keyword, including spaces only, swaps the sectioned list for the
            // search results.
            if (keyword.isNotEmpty()) {
                CitySearchResultList(cities = cityState.searchResults, keyword = keyword, modifier = Modifier.weight(1f), onSelect = onCityClick)
            } else {
                Box(Modifier.weight(1f)) {
                    // The 24dp end padding leaves room for the 24dp index bar that is laid over
                    // the list's right edge.
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(end = 24.dp), contentPadding = PaddingValues(bottom = 16.dp)) {
                        cityState.recentCity?.let { recent ->
                            item(key = "recent_city") { CitySection("当前/历史访问城市", listOf(recent), selectedIds, isMultiple, onCityClick) }
                        }
                        // Provinces are listed only when requested and non-empty, and empty hot or
                        // letter sections are also skipped.
                        if (showProvinces) {
                            cityState.data?.provinces?.takeIf { it.isNotEmpty() }?.let { provinces ->
                                item(key = "province_section") { CitySection("全部省份", provinces, selectedIds, isMultiple, onCityClick) }
                            }
                        }
                        cityState.data?.hotAreas?.takeIf { it.isNotEmpty() }?.let { hot ->
                            item(key = "hot_section") { CitySection("热门城市", hot, selectedIds, isMultiple, onCityClick) }
                        }
                        // Each letter group adds a header item and a grid item, both keyed by
                        // `group.char`, so letters must be unique across groups.
                        cityState.data?.areas?.forEach { group ->
                            item(key = "header_${group.char}") {
                                Text(group.char, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
                            }
                            item(key = "grid_${group.char}") { CitySection(null, group.list, selectedIds, isMultiple, onCityClick) }
                        }
                    }
                    // Letters are uppercased and deduplicated, so `indexMap` has to be keyed by
                    // the same uppercase form for a tap to scroll.
                    val letters = cityState.data?.areas.orEmpty().map { it.char.uppercase() }.toSet()
                    if (letters.isNotEmpty()) {
                        AlphabetIndexBar(
                            modifier = Modifier.align(Alignment.CenterEnd).width(24.dp).padding(vertical = 8.dp),
                            availableLetters = letters,
                            onLetterSelected = { letter -> indexMap[letter]?.let { scope.launch { listState.animateScrollToItem(it) } } },
                        )
                    }
                }
            }
        }
        // The spinner is drawn over the content rather than in place of it, so the list stays
        // visible while it loads or searches.
        if (cityState.isLoading || (keyword.isNotEmpty() && cityState.isSearching)) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = CityPrimary)
        }
    }
}
