/*
 * Renders the recruiter talent search page: it collects TalentSearchViewModel state, derives
 * header labels and category chips from that state, and shows a refreshable, paged list of resume
 * cards below a search header. The keyword is not typed here; tapping the input or the search
 * button calls onKeywordClick so another page can edit it. A local pageMode decides which overlay
 * is open: none, the category dropdown or the filter dropdown. The category tree is loaded on
 * first composition and again whenever the category tab is tapped, and filter data is loaded when
 * the filter tab is tapped.
 */
package com.solnevan.talent.domain.recruiter.search.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.common.filter.ui.component.FilterDropdownContainer
import com.solnevan.talent.domain.common.jobcategory.ui.JobCategoryDropdownPanel
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.common.search.ui.component.SearchCategoryChipRow
import com.solnevan.talent.domain.common.search.ui.component.SearchHeaderBackButton
import com.solnevan.talent.domain.common.search.ui.component.SearchHeaderTab
import com.solnevan.talent.domain.recruiter.home.ui.component.RecruiterHomeFilterSelector
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterResumeCard
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Navigation is left to the caller through the callbacks, while search, paging, category choice
 * and filter state live in the view model.
 */
@Composable
fun TalentSearchScreen(
    onBack: () -> Unit,
    onKeywordClick: () -> Unit,
    onResumeClick: (TalentCardUiModel) -> Unit = {},
    onSayHi: (resumeId: Int) -> Unit = {},
    onAreaSelect: (Int) -> Unit = {},
    onCategoryPicked: (id: Int, name: String) -> Unit = { _, _ -> },
    viewModel: TalentSearchViewModel = hiltViewModel()
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val keywords = uiState.keywords
    // Only one overlay can be open at a time, and List means none is shown. Because this is
    // remembered locally, it resets to List when the screen leaves composition.
    var pageMode by remember { mutableStateOf(TalentSearchPageMode.List) }

    // With a Unit key this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadCategoryTree() }

    val selectedCityName = uiState.selectedCityName
    // The area id is read from the view model and handed to onAreaSelect when the city tab is
    // tapped.
    val selectedAreaId = viewModel.selectedAreaId

    // The trimmed keyword is matched exactly against second-level category names. singleOrNull
    // gives null when no child matches and also when several do. For example, " Java " becomes
    // "Java" and is picked only if exactly one child is named "Java".
    val pickedJobCategory = remember(uiState.categoryTree, keywords) {
        val picked = keywords.trim()
        when {
            picked.isBlank() -> null
            else -> uiState.categoryTree
                .flatMap { it.children.orEmpty() }
                .singleOrNull { it.categoryName == picked }
        }
    }

    // A category named by the keyword takes priority over the selected category id. If neither
    // applies, no chips are shown.
    val headerCategoryChips = remember(
        uiState.categoryTree,
        uiState.selectedCategoryId,
        uiState.selectedCategoryName,
        pickedJobCategory
    ) {
        when {
            pickedJobCategory != null -> {
                // The matched child is looked up under its parent among the top-level nodes, so
                // the chip row lists all of its siblings.
                val parent = uiState.categoryTree.firstOrNull { it.id == pickedJobCategory.parentId }
                if (parent != null) {
                    buildList {
                        // The leading 不限 chip carries the parent's own id, so choosing it selects
                        // the whole parent category.
                        add(SearchCategoryChip(id = parent.id, name = "不限"))
                        parent.children?.forEach { child ->
                            add(SearchCategoryChip(id = child.id, name = child.categoryName))
                        }
                    }
                } else {
                    // If the parentId matches no top-level node, only the matched category itself
                    // is offered.
                    listOf(SearchCategoryChip(id = pickedJobCategory.id, name = pickedJobCategory.categoryName))
                }
            }

            // Only a positive id counts as a selection, so 0 or a negative id falls through to the
            // empty chip list.
            uiState.selectedCategoryId > 0 -> {
                // The parent is either the selected node itself, when a top-level category was
                // chosen, or the node that has the selected id among its children.
                val parent = uiState.categoryTree.firstOrNull { candidate ->
                    candidate.id == uiState.selectedCategoryId ||
                            candidate.children?.any { it.id == uiState.selectedCategoryId } == true
                }
                if (parent != null) {
                    buildList {
                        add(SearchCategoryChip(id = parent.id, name = "不限"))
                        parent.children?.forEach { child ->
                            add(SearchCategoryChip(id = child.id, name = child.categoryName))
                        }
                    }
                } else {
                    // This covers an id the tree does not contain, for instance while the tree is
                    // still empty, so the chosen name can still be shown.
                    listOf(SearchCategoryChip(id = uiState.selectedCategoryId, name = uiState.selectedCategoryName))
                }
            }

            else -> emptyList()
        }
    }
    // The tab shows the selected category's name, or the 职位类别 label when nothing is selected.
    val headerCategoryName = when {
        uiState.selectedCategoryId > 0 -> uiState.selectedCategoryName
        else -> "职位类别"
    }

    val headerFilterCount = viewModel.filterCount

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage)
        ) {
            // The header receives a no-op onKeywordChange because editing happens elsewhere.
            // Tapping the tab whose overlay is already open closes it, and tapping the other tab
            // switches overlays directly.
            TalentSearchHeader(
                keyword = keywords,
                hasKeyword = uiState.keywords.isNotBlank(),
                cityName = selectedCityName,
                categoryName = headerCategoryName,
                filterCount = headerFilterCount,
                categoryChips = headerCategoryChips,
                selectedChipId = uiState.selectedCategoryId,
                onBack = onBack,
                onKeywordChange = {},
                onSearch = {
                    pageMode = TalentSearchPageMode.List
                    onKeywordClick()
                },
                onCategoryClick = {
                    viewModel.loadCategoryTree()
                    pageMode =
                        if (pageMode == TalentSearchPageMode.Category) TalentSearchPageMode.List else TalentSearchPageMode.Category
                },
                onCityClick = { onAreaSelect(selectedAreaId) },
                onFilterClick = {
                    viewModel.loadFilterData()
                    pageMode =
                        if (pageMode == TalentSearchPageMode.Filter) TalentSearchPageMode.List else TalentSearchPageMode.Filter
                },
                onChipClick = viewModel::selectCategory
            )

            // One refresh flag feeds two indicators. With no items it shows the full loading
            // state, and with items it shows the pull-to-refresh indicator. Paging uses the
            // separate isLoading flag, and items are keyed by resumeId.
            AppRefreshLoadList(
                items = uiState.items,
                isRefreshing = uiState.isRefreshing && uiState.items.isNotEmpty(),
                isLoading = uiState.isRefreshing && uiState.items.isEmpty(),
                isLoadingMore = uiState.isLoading,
                hasMore = uiState.hasMore,
                lazyListState = listState,
                backgroundColor = AppColor.bgPage,
                contentPadding = PaddingValues(vertical = TalentSearchSpacing.sm),
                emptyText = "未找到相关人才",
                errorMessage = uiState.errorMessage,
                key = { it.resumeId },
                onRefresh = {
                    if (uiState.keywords.isNotBlank()) {
                        // A refresh reruns the search only for a non-blank keyword; otherwise
                        // pulling to refresh does nothing.
                        viewModel.search(uiState.keywords)
                    }
                },
                onLoadMore = viewModel::loadMore
            ) { item ->
                RecruiterResumeCard(
                    item = item,
                    onClick = { onResumeClick(item) },
                    onSayHi = { onSayHi(item.resumeId) }
                )
                // The spacer after each card supplies the gap between list items.
                Spacer(modifier = Modifier.height(TalentSearchSpacing.sm))
            }
        }

        // The category dropdown closes either on dismiss or after a pick. A pick goes through the
        // same selectCategory call as the chip row.
        FilterDropdownContainer(
            visible = pageMode == TalentSearchPageMode.Category,
            topOffset = TalentSearchDropdownTopOffset,
            onDismiss = { pageMode = TalentSearchPageMode.List }
        ) {
            JobCategoryDropdownPanel(
                tree = uiState.categoryTree,
                isLoading = uiState.isCategoryTreeLoading,
                selectedId = uiState.selectedCategoryId,
                onSelect = { id, name ->
                    viewModel.selectCategory(SearchCategoryChip(id = id, name = name))
                    pageMode = TalentSearchPageMode.List
                }
            )
        }

        FilterDropdownContainer(
            visible = pageMode == TalentSearchPageMode.Filter,
            topOffset = TalentSearchDropdownTopOffset,
            onDismiss = { pageMode = TalentSearchPageMode.List }
        ) {
            // The view model acts as the filter host, so any changes are made on it. Both back and
            // confirm only close the overlay here.
            RecruiterHomeFilterSelector(
                host = viewModel,
                onBack = { pageMode = TalentSearchPageMode.List },
                onConfirm = { pageMode = TalentSearchPageMode.List }
            )
        }
    }
}

/**
 * Lays out the search row, and only once a keyword exists, the category, city and filter tabs with
 * the chip row beneath them. The state and callbacks come from TalentSearchScreen.
 */
@Composable
private fun TalentSearchHeader(
    keyword: String,
    hasKeyword: Boolean,
    cityName: String,
    categoryName: String,
    filterCount: Int,
    categoryChips: List<SearchCategoryChip>,
    selectedChipId: Int,
    onBack: () -> Unit,
    onKeywordChange: (String) -> Unit,
    onSearch: () -> Unit,
    onCategoryClick: () -> Unit,
    onCityClick: () -> Unit,
    onFilterClick: () -> Unit,
    onChipClick: (SearchCategoryChip) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchHeaderBackButton(onBack = onBack)
            // The input is not edited here; tapping it opens the keyword page.
            AppSearchInput(
                value = keyword,
                onValueChange = onKeywordChange,
                placeholder = "搜索姓名、职位、技能关键词",
                modifier = Modifier.weight(1f),
                height = 42.dp,
                onClick = onSearch,
                onSearch = onSearch
            )
            Spacer(modifier = Modifier.width(TalentSearchSpacing.sm))
            // The search button calls the same onSearch as tapping the input, so both open the
            // keyword page.
            Box(
                modifier = Modifier
                    .height(37.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(AppColor.primary)
                    .clickable(onClick = onSearch)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "搜索",
                    color = Color.White,
                    fontSize = AppTypography.size14
                )
            }
        }

        // Without a keyword the tabs, divider and chips are all hidden, even if a category or
        // filters are set.
        if (hasKeyword) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SearchHeaderTab(
                    text = categoryName,
                    selected = selectedChipId > 0,
                    onClick = onCategoryClick,
                    modifier = Modifier.weight(1f)
                )
                SearchHeaderTab(
                    text = cityName,
                    selected = cityName != "全国",
                    onClick = onCityClick,
                    modifier = Modifier.weight(1f)
                )
                SearchHeaderTab(
                    text = if (filterCount > 0) "要求($filterCount)" else "要求",
                    selected = filterCount > 0,
                    onClick = onFilterClick,
                    modifier = Modifier.weight(1f)
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
            // The chip row is skipped entirely when headerCategoryChips came out empty.
            if (categoryChips.isNotEmpty()) {
                SearchCategoryChipRow(
                    chips = categoryChips,
                    selectedCategoryId = selectedChipId,
                    onClick = onChipClick
                )
            }
        }
    }
}

/**
 * The 8 dp spacing is shared by the list padding, the gap between cards and the gap before the
 * search button.
 */
private object TalentSearchSpacing {
    val sm = 8.dp
}

/**
 * This offset equals the 58 dp search row plus the 50 dp tab row, and both dropdown overlays use
 * it.
 */
private val TalentSearchDropdownTopOffset = 108.dp
