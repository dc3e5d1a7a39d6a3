/*
 * Renders the body of a city picker: a search field on top, then either a list of search results
 * or a browse list with a letter index bar on its right edge. The browse list shows recent,
 * province, hot and letter-grouped cities. All mutable state (keyword, selected items, active
 * index letter) lives in state holders passed in by the caller, so edits made here go straight
 * back to the caller and trigger recomposition there. Every city click in both views ends in a
 * handleCitySelect call with the current selection, maxSelect and selectedIds. The outcome reaches
 * the caller through onSingleSelect or by replacing the selected list. In multiple mode a bottom
 * bar shows the picks and reports them as comma-joined ids and names through onMultiSelect.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.regionDisplayName
import com.solnevan.talent.ui.components.AlphabetIndexBar
import com.solnevan.talent.ui.components.AppSearchIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps everything the picker body needs as constructor fields, so an instance can be passed
 * wherever a content lambda taking PaddingValues is expected and is called through invoke.
 * selectedIds drives the highlighting in every section, while selectedItemsState is what the
 * multi-select bar reads and what selection updates replace.
 */
internal class RegionCitySelectContentPaddingContent(
    private val isMultiple: Boolean,
    private val viewModel: RegionCitySelectViewModel,
    private val maxSelect: Int,
    private val selectedIds: Set<Int>,
    private val onSingleSelect: (CityItem) -> Unit,
    private val keywordState: MutableState<String>,
    private val uiStateState: State<CitySelectUiState>,
    private val selectedItemsState: MutableState<List<CityItem>>,
    private val listState: LazyListState,
    private val showProvinceTitle: Boolean,
    private val sectionIndexMap: Map<String, Int>,
    private val scope: CoroutineScope,
    private val activeIndexLetterState: MutableState<String?>,
    private val onMultiSelect: (String, String) -> Unit,
) {
    /**
     * Draws the whole body inside a Box padded by the given insets. Later children of that Box
     * (spinners, empty-result text, the letter bubble, the confirm bar) are drawn over the list.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // These by-delegates read and write the caller's state holders, so assigning keyword or
        // selectedItems here updates the caller's state rather than a local copy.
        var keyword by keywordState
        val uiState by uiStateState
        var selectedItems by selectedItemsState
        var activeIndexLetter by activeIndexLetterState

        Box(modifier = Modifier.fillMaxSize().padding(padding)) {

            // 内容区
            Column(modifier = Modifier.fillMaxSize()) {

                // 搜索栏
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp).clip(RoundedCornerShape(24.dp)).background(AppColor.BgInput).padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppSearchIcon()
                    Spacer(Modifier.width(8.dp))
                    // The weighted box stacks the hint text under the text field and shows the
                    // hint only while the keyword is empty, because BasicTextField has no
                    // placeholder of its own.
                    Box(modifier = Modifier.weight(1f)) {
                        if (keyword.isEmpty()) Text("输入城市名、拼音或首字母", fontSize = AppTypography.size14, color = AppColor.Disabled)
                        BasicTextField(value = keyword, onValueChange = { keyword = it }, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(fontSize = AppTypography.size14, color = AppColor.TextMain), singleLine = true)
                    }
                }

                // 内容区：搜索结果 / 初始内容
                if (keyword.isNotEmpty()) {
                    // Any non-empty keyword swaps the browse list for search results, which come
                    // from uiState.searchResults, so nothing is filtered here. On a single pick
                    // only this path clears the keyword before calling onSingleSelect, which
                    // brings the browse list back. The other sections are visible only when the
                    // keyword is already empty.
                    CitySearchResultList(
                        cities = uiState.searchResults,
                        keyword = keyword,
                        modifier = Modifier.weight(1f),
                        onSelect = { city ->
                            viewModel.rememberCity(city)
                            handleCitySelect(
                                city = city,
                                isMultiple = isMultiple,
                                currentSelected = selectedItems,
                                maxSelect = maxSelect,
                                selectedIds = selectedIds,
                                onSingle = {
                                    keyword = ""
                                    onSingleSelect(it)
                                },
                                onMultiUpdate = { newSelected -> selectedItems = newSelected },
                            )
                        },
                    )
                } else {
                    Box(modifier = Modifier.weight(1f)) {
                        // The browse view shares listState with the index bar. A tap therefore
                        // lands on a letter header only if sectionIndexMap counts items in the
                        // order they are emitted below: recent, province block, hot cities, then a
                        // header and a grid per letter. The 24dp end padding matches the 24dp
                        // index bar, and the 72dp bottom padding in multiple mode lets the last
                        // rows scroll above the confirm bar.
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize().padding(end = 24.dp),
                            contentPadding = PaddingValues(bottom = if (isMultiple) 72.dp else 0.dp),
                        ) {
                            // ── 最近选择的城市 ──
                            uiState.recentCity?.let { recent ->
                                item(key = "recent_city") {
                                    // Shown only when uiState.recentCity is non-null. The row is
                                    // highlighted by id against selectedIds, and its label falls
                                    // back to the raw name when regionDisplayName gives an empty
                                    // string.
                                    Column {
                                        Text("最近选择", fontSize = AppTypography.size12, color = AppColor.CityTextSecond, modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
                                        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth().then(
                                                    if (recent.id in selectedIds) Modifier.background(CityPrimary.copy(alpha = 0.10f), RoundedCornerShape(4.dp)) else Modifier
                                                ).clickable {
                                                    // Unlike the other sections, this click does not
                                                    // call viewModel.rememberCity before
                                                    // handleCitySelect, and the single-pick callback
                                                    // always reports recent itself.
                                                    handleCitySelect(
                                                        city = recent,
                                                        isMultiple = isMultiple,
                                                        currentSelected = selectedItems,
                                                        maxSelect = maxSelect,
                                                        selectedIds = selectedIds,
                                                        onSingle = { onSingleSelect(recent) },
                                                        onMultiUpdate = { selectedItems = it },
                                                    )
                                                }.padding(horizontal = 1.dp, vertical = 12.dp),
                                                verticalAlignment = Alignment.CenterVertically,
                                            ) {
                                                Icon(imageVector = Icons.Outlined.Star, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColor.Accent)
                                                Spacer(Modifier.width(6.dp))
                                                Text(
                                                    text = recent.regionDisplayName().ifEmpty { recent.name.orEmpty() },
                                                    fontSize = AppTypography.size14,
                                                    color = if (recent.id in selectedIds) CityPrimary else AppColor.TextMain,
                                                )
                                            }
                                            HorizontalDivider(color = AppColor.Divider, thickness = 1.dp)
                                        }
                                    }
                                }
                            }

                            // ── 全部省份 ──
                            if (showProvinceTitle) {
                                // The province block needs both showProvinceTitle and a non-empty
                                // provinces list. It is a single lazy item, so the whole
                                // ProvinceList composes at once and counts as one list position.
                                uiState.data?.provinces?.takeIf { it.isNotEmpty() }?.let { provinces ->
                                    item(key = "province_section") {
                                        Column {
                                            Text("全部省份", fontSize = AppTypography.size12, color = AppColor.CityTextSecond, modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
                                            // ProvinceList receives the current selection and
                                            // limit and reports a picked city back. That city is
                                            // remembered and then goes through the same
                                            // handleCitySelect call as the other sections, with
                                            // positional arguments in the order named above.
                                            ProvinceList(
                                                provinces = provinces,
                                                isMultiple = isMultiple,
                                                selectedItems = selectedItems,
                                                selectedIds = selectedIds,
                                                maxSelect = maxSelect,
                                                onCitySelect = { city ->
                                                    viewModel.rememberCity(city)
                                                    handleCitySelect(city, isMultiple, selectedItems, maxSelect, selectedIds, { onSingleSelect(it) }, { selectedItems = it })
                                                },
                                            )
                                        }
                                    }
                                }
                            }

                            // ── 热门城市 ──
                            uiState.data?.hotAreas?.takeIf { it.isNotEmpty() }?.let { hotAreas ->
                                item {
                                    // Hot cities form one unkeyed item. FlowRow wraps chips that
                                    // each take 30% of the width, so at most three fit per line.
                                    // Three fit when a tenth of the width covers the two 8dp gaps,
                                    // which means a width of 160dp or more.
                                    Column(modifier = Modifier.padding(12.dp)) {
                                        Text("热门城市", fontSize = AppTypography.size12, color = AppColor.CityTextSecond, modifier = Modifier.padding(bottom = 4.dp))
                                        FlowRow(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                                            verticalArrangement = Arrangement.spacedBy(8.dp),
                                        ) {
                                            hotAreas.forEach { city ->
                                                val isSelected = city.id in selectedIds
                                                // A selected chip gets a solid primary background
                                                // with white text, unlike the tinted look used in
                                                // the letter grid.
                                                Box(
                                                    modifier = Modifier
                                                        .fillMaxWidth(0.3f)
                                                        .background(if (isSelected) CityPrimary else AppColor.Bg, RoundedCornerShape(20.dp))
                                                        .clickable {
                                                            viewModel.rememberCity(city)
                                                            handleCitySelect(city, isMultiple, selectedItems, maxSelect, selectedIds, { onSingleSelect(it) }, { selectedItems = it })
                                                        }
                                                        .padding(vertical = 8.dp),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    Text(city.regionDisplayName(), fontSize = AppTypography.size12, color = if (isSelected) Color.White else AppColor.TextMain)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // ── A-Z 城市列表 ──
                            uiState.data?.areas?.forEach { char ->
                                item(key = "header_${char.char}") {
                                    // Each letter group emits two keyed items, a header and a
                                    // grid, so every letter takes two list positions. LazyColumn
                                    // requires item keys to be unique, so each char.char may
                                    // appear only once in areas.
                                    Text(char.char, fontSize = AppTypography.size12, color = AppColor.TextSub, modifier = Modifier.fillMaxWidth().background(AppColor.BgCard, RoundedCornerShape(4.dp)).padding(horizontal = 12.dp, vertical = 4.dp))
                                }
                                item(key = "grid_${char.char}") {
                                    val children = char.list
                                    // All cities of a letter go into one Row with equal weights,
                                    // not wrapped lines. Cells narrow as the group grows, and long
                                    // names are cut with an ellipsis.
                                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                        children.forEach { city ->
                                            val isSelected = city.id in selectedIds
                                            // A selected cell gets a light primary tint plus a 1dp
                                            // accent border. The border is drawn on the plain
                                            // rectangle, not on the 4dp rounded background shape.
                                            Box(
                                                modifier = Modifier
                                                    .weight(1f)
                                                    .background(if (isSelected) CityPrimary.copy(alpha = 0.10f) else AppColor.Transparent, RoundedCornerShape(4.dp))
                                                    .then(if (isSelected) Modifier.border(1.dp, AppColor.Accent) else Modifier)
                                                    .clickable {
                                                        viewModel.rememberCity(city)
                                                        handleCitySelect(city, isMultiple, selectedItems, maxSelect, selectedIds, { onSingleSelect(it) }, { selectedItems = it })
                                                    }
                                                    .padding(vertical = 10.dp),
                                                contentAlignment = Alignment.Center,
                                            ) {
                                                Text(
                                                    text = city.regionDisplayName(),
                                                    fontSize = AppTypography.size12,
                                                    color = if (isSelected) CityPrimary else AppColor.TextMain,
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 1,
                                                )
                                            }
                                        }
                                        // 填充空格使对齐
                                        repeat(3 - children.size.coerceAtMost(3)) {
                                            // Pads short groups to three slots. With 2 cities, 3 -
                                            // 2 = 1 spacer, so each cell stays about a third of
                                            // the row as in full groups. With 5 cities,
                                            // coerceAtMost gives 3 - 3 = 0 spacers and all five
                                            // share the width.
                                            Spacer(Modifier.weight(1f))
                                        }
                                    }
                                }
                            }
                        }

                        // ── A-Z 索引栏 ──
                        val areas = uiState.data?.areas ?: emptyList()
                        // The index bar appears only when area data exists. It sits in the list's
                        // 24dp right padding inside the same Box.
                        if (areas.isNotEmpty()) {
                            // Letters are uppercased for availableLetters, but scrolling looks up
                            // sectionIndexMap with whatever letter the bar reports. That map's
                            // keys decide whether a tap scrolls, and a letter missing from it does
                            // nothing.
                            val availableLetters = areas.map { it.char.uppercase() }.toSet()
                            // Touch changes only set activeIndexLetter, which drives the bubble
                            // further down. The scroll is launched in the caller's scope because
                            // animateScrollToItem is a suspend function.
                            AlphabetIndexBar(
                                modifier = Modifier.align(Alignment.CenterEnd).width(24.dp).padding(vertical = 8.dp),
                                availableLetters = availableLetters,
                                onTouchLetterChanged = { letter -> activeIndexLetter = letter },
                                onLetterSelected = { letter ->
                                    sectionIndexMap[letter]?.let { idx ->
                                        scope.launch { listState.animateScrollToItem(idx) }
                                    }
                                },
                            )
                        }
                    }
                }
            }

            // The large spinner depends only on isLoading and shows over either view.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = CityPrimary)
            }
            // The small spinner shows only while a non-empty keyword is being searched. It is
            // checked separately from the large one, so both can be on screen at once.
            if (keyword.isNotEmpty() && uiState.isSearching) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    color = CityPrimary,
                    strokeWidth = 2.dp,
                )
            }
            // The empty message waits for isSearching to turn false, so it does not appear while a
            // search is still running.
            if (keyword.isNotEmpty() && !uiState.isSearching && uiState.searchResults.isEmpty()) {
                Text("未找到匹配的城市", fontSize = AppTypography.size14, color = AppColor.Placeholder, modifier = Modifier.align(Alignment.Center))
            }

            // 字母索引浮层
            val activeLetter = activeIndexLetter
            // Copying the letter into a local val lets the null check smart-cast, which a
            // delegated property does not allow.
            if (activeLetter != null) {
                // A 64dp circle centred over everything shows the touched letter for as long as
                // activeIndexLetter stays non-null.
                Box(
                    modifier = Modifier.align(Alignment.Center).size(64.dp).clip(CircleShape).background(CityPrimary),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = activeLetter,
                        fontSize = AppTypography.size28,
                        fontWeight = AppTypography.weightBold,
                        color = Color.White,
                    )
                }
            }

            // ====== 多选底部确认栏 ======
            if (isMultiple) {
                // The bar is drawn over the bottom of the list and pads for the navigation bar.
                // The list's 72dp bottom content padding is what keeps rows reachable behind it.
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(AppColor.BgCard).navigationBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Two picks named A and B with maxSelect 3 render as "A、B（2/3）". With no
                    // picks, the prompt text shows instead.
                    Text(
                        text = if (selectedItems.isEmpty()) "请选择城市"
                        else "${selectedItems.joinToString("、") { it.regionDisplayName() }}（${selectedItems.size}/$maxSelect）",
                        fontSize = AppTypography.size13,
                        color = AppColor.TextSub,
                        modifier = Modifier.weight(1f),
                    )
                    // The button is enabled only when at least one city is picked.
                    CityPrimaryButton(
                        text = "确定",
                        modifier = Modifier.height(40.dp),
                        enabled = selectedItems.isNotEmpty(),
                    ) {
                        // Each pick reports cityId as its id string, or areaId when cityId is
                        // null. Ids 11 and 25 give "11,25", and the names are joined with commas
                        // in the same order, so position i in both strings refers to the same
                        // city. The on-screen list uses "、" as its separator instead.
                        val entries = selectedItems.map { item ->
                            (item.cityId ?: item.areaId).toString() to item.regionDisplayName()
                        }
                        val ids = entries.joinToString(",") { it.first }
                        val name = entries.joinToString(",") { it.second }
                        onMultiSelect(ids, name)
                    }
                }
            }
        }
    }
}
