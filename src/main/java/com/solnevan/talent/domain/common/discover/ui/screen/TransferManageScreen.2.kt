/*
 * Shows a two-tab screen for managing the user's own listings. The tab row and the pager share one
 * pager state. Each settled page reports its listing type to the view model. Each page then
 * renders its own slice of the view-model state as a refreshable, paginated list of cards. Card
 * buttons forward the item id (or the whole item, for the status toggle) up to view-model calls or
 * to the caller's `onCreate` callback. Error messages from the same state are shown as toasts.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.MyTransferPageState
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppTabLayout
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

/**
 * `onCreate` is reused for editing. It receives the page's listing type and the item id, so the
 * caller decides what an edit opens.
 */
@Composable
fun TransferManageScreen(
    onBack: () -> Unit,
    onCreate: (type: Int, id: Int) -> Unit,
    viewModel: TransferManageViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The state is collected as Compose state, so every new emission recomposes the screen,
    // including both pages' lists.
    val state by viewModel.state.collectAsState()
    // Page 0 holds transfer listings (type 1), page 1 takeover listings (type 2)
    val pagerState = rememberPagerState(
        initialPage = if (state.listingType == 1) 0 else 1,
        pageCount = { 2 }
    )
    // This scope is needed because `animateScrollToPage` is a suspend function and cannot run
    // directly from the tab click callback.
    val scope = rememberCoroutineScope()
    // Both list states are remembered here rather than inside the pages. Each page's scroll
    // position therefore lives as long as the screen, independent of the page's own composition.
    val firstListState = rememberLazyListState()
    val secondListState = rememberLazyListState()

    // This effect restarts only when the message value changes. A message identical to the
    // previous one is not shown again unless the value changes in between.
    LaunchedEffect(state.errorMessage) {
        val message = state.errorMessage
        // Null and blank messages are skipped, so clearing the error never shows an empty toast.
        if (!message.isNullOrBlank()) {
            AppToast.show(message)
        }
    }

    // This also runs on first composition, so `switchTab` is called once with the initial type.
    // After that it runs on every page change, whether from a swipe or a tab tap. Page 0 maps to 1
    // and any other page maps to 2.
    LaunchedEffect(pagerState.currentPage) {
        viewModel.switchTab(if (pagerState.currentPage == 0) 1 else 2)
    }

    AppScreenScaffold(
        title = "我的转/接店",
        onBack = onBack,
        backgroundColor = AppColor.bgPage
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage)
                .padding(innerPadding)
        ) {
            // A tab tap only scrolls the pager. The resulting page change then reaches the view
            // model through the effect above.
            AppTabLayout(
                tabs = listOf("转店成功", "接店成功"),
                pagerState = pagerState,
                onTabSelected = { index ->
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                }
            )
            // Uses the same page-to-type mapping as the effect above, so the data shown and the
            // type sent to `switchTab` match.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                val listingType = if (page == 0) 1 else 2
                // Each page reads only its own slice of state and passes its own type to every
                // callback. The toggle sends status 0 when the item is at 1, and 1 for any other
                // value.
                ManageListPage(
                    state = if (listingType == 1) state.transferPage else state.takeoverPage,
                    listingType = listingType,
                    footerText = if (listingType == 1) "没有更多转店信息了" else "没有更多接店信息了",
                    listState = if (listingType == 1) firstListState else secondListState,
                    onRefresh = { viewModel.refresh(listingType) },
                    onLoadMore = { viewModel.loadMore(listingType) },
                    onRefreshItem = { id -> viewModel.refreshItem(id) },
                    onTopItem = { id -> viewModel.topItem(id) },
                    onToggleStatus = { item -> viewModel.toggleStatus(item) },
                    onEdit = onCreate
                )
            }
        }
    }
}

/**
 * Turns one page's state into the shared list component and wraps each card's parameterless
 * actions around the item's id. Edits also carry the listing type.
 */
@Composable
private fun ManageListPage(
    state: MyTransferPageState,
    listingType: Int,
    footerText: String,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onRefreshItem: (id: Int) -> Unit,
    onTopItem: (id: Int) -> Unit,
    onToggleStatus: (item: TransferItem) -> Unit,
    onEdit: (type: Int, id: Int) -> Unit
) {
    // One `isLoading` flag drives two indicators. With items already shown it appears as a
    // refresh. With an empty list it appears as a first load. For example, `isLoading` true with 0
    // items gives `isLoading` true and `isRefreshing` false.
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isLoading && state.items.isNotEmpty(),
        isLoading = state.isLoading && state.items.isEmpty(),
        isLoadingMore = state.isLoadingMore,
        hasMore = state.hasMore,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(top = 10.dp, bottom = 16.dp),
        emptyText = if (listingType == 1) "暂无转店信息" else "暂无接店信息",
        key = { it.id },
        onRefresh = onRefresh,
        onLoadMore = onLoadMore
    ) { item ->
        ManageTransferCard(
            item = item,
            listingType = listingType,
            onRefresh = { onRefreshItem(item.id) },
            onTop = { onTopItem(item.id) },
            onToggleStatus = { onToggleStatus(item) },
            onEdit = { onEdit(listingType, item.id) }
        )
    }
}

@Composable
private fun ManageTransferCard(
    item: TransferItem,
    listingType: Int,
    onRefresh: () -> Unit,
    onTop: () -> Unit,
    onToggleStatus: () -> Unit,
    onEdit: () -> Unit
) {
    // Modifier order matters here. The first padding acts as an outer margin, clip and background
    // shape the card, and the second padding insets the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 14.dp, vertical = 13.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank title falls back to a per-type placeholder. The weight lets the title shrink
            // and ellipsize so the status pill keeps its room.
            Text(
                text = item.title.ifBlank { if (listingType == 1) "未命名转店" else "未命名接店" },
                modifier = Modifier.weight(1f),
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold,
                color = AppColor.textMain,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Only status 1 counts as shown. Every other value, including unexpected ones, renders
            // as offline.
            StatusPill(enabled = item.status == 1)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Blank parts are dropped before joining with two spaces. For example, "A", "", "B"
        // becomes "A  B". If all three parts are blank, the line is empty but still takes its
        // height.
        Text(
            text = listOf(item.storeTypeName, item.areaText, item.locationText)
                .filter { it.isNotBlank() }
                .joinToString("  "),
            fontSize = AppTypography.size13,
            color = AppColor.textSub,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.height(7.dp))

        // Fee and rent texts are inserted as given, with no fallback for blank values.
        Text(
            text = "转让费 ${item.transferFeeText}    租金 ${item.rentText}",
            fontSize = AppTypography.size15,
            color = AppColor.primary,
            fontWeight = AppTypography.weightBold
        )

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            ManageActionButton(text = "编辑", onClick = onEdit)
            ManageActionButton(text = "刷新", onClick = onRefresh)
            ManageActionButton(text = "置顶", onClick = onTop)
            // The label uses the same `status == 1` test as the pill, so the button always offers
            // the opposite of the displayed state.
            ManageActionButton(text = if (item.status == 1) "下线" else "上线", onClick = onToggleStatus)
        }
    }
}

@Composable
private fun StatusPill(
    enabled: Boolean
) {
    // The pill's colors and label switch together on the single `enabled` flag.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (enabled) AppColor.successSoft else AppColor.line)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Text(
            text = if (enabled) "展示中" else "已下线",
            fontSize = AppTypography.size12,
            color = if (enabled) AppColor.success else AppColor.textSub
        )
    }
}

@Composable
private fun ManageActionButton(
    text: String,
    onClick: () -> Unit
) {
    // Because clickable comes after clip, the ripple follows the rounded shape. Because it comes
    // before padding, the whole 32dp pill, padding included, is tappable.
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = AppTypography.size13,
            color = AppColor.textMain
        )
    }
}
