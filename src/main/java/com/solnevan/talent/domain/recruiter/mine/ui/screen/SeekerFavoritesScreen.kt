/*
 * Builds a job-management screen for a seeker with three swipeable tabs: the first lists favorited
 * jobs, and the other two list applications filtered by a status string. Each tab gets its own
 * Hilt view model and its own list scroll state. Tapping a tab scrolls the pager, and the pager's
 * current page decides which tab is highlighted. The favorites tab passes one-shot effects from
 * its view model on to navigation callbacks, and it shows a confirmation dialog while the state
 * holds one. Both list types feed the same state fields into the shared refresh and load-more
 * list.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.ui.screen.FavoriteRow
import com.solnevan.talent.domain.seeker.activity.ui.screen.PartTimeJobBadge
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.ApplicationsViewModel
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesEffect
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppUnderlineTabs
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun SeekerFavoritesScreen(
    onBack: () -> Unit,
    onJobClick: (ApplicationItem) -> Unit = {},
    onFavoriteJobClick: (FavoriteItem) -> Unit = {},
    onNavigateChat: (ChatRouteArgs) -> Unit = {},
    onOpenResumeRegister: () -> Unit = {},
    onOpenBlockedCompanies: () -> Unit = {},
) {
    // The page count is read from the tab label list, so the number of pages always matches the
    // number of tabs.
    val pagerState = rememberPagerState(pageCount = { seekerJobManageTabs.size })
    val scope = rememberCoroutineScope()
    AppScreenScaffold("职位管理", onBack, containerColor = AppColor.bgPage) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // animateScrollToPage is a suspend function, so tab clicks launch it in the remembered
            // scope; the highlighted tab then follows pagerState.currentPage as the pager moves.
            AppUnderlineTabs(seekerJobManageTabs, pagerState.currentPage) { scope.launch { pagerState.animateScrollToPage(it) } }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                when (page) {
                    // Page 0 gets onFavoriteJobClick rather than onJobClick, because favorites and
                    // applications are different item types.
                    0 -> SeekerJobManageFavoriteTab(
                        onJobClick = onFavoriteJobClick,
                        onNavigateChat = onNavigateChat,
                        onOpenResumeRegister = onOpenResumeRegister,
                        onOpenBlockedCompanies = onOpenBlockedCompanies,
                    )
                    // Pages 1 and 2 share one composable, and the filter string separates them;
                    // any page past 1 falls through to "not-suited".
                    1 -> SeekerJobManageApplicationTab("delivered", onJobClick)
                    else -> SeekerJobManageApplicationTab("not-suited", onJobClick)
                }
            }
        }
    }
}

/**
 * Shows favorited jobs with pull-to-refresh and paging, and turns the view model's effects into
 * navigation.
 */
@Composable
fun SeekerJobManageFavoriteTab(
    onJobClick: (FavoriteItem) -> Unit,
    onNavigateChat: (ChatRouteArgs) -> Unit,
    onOpenResumeRegister: () -> Unit,
    onOpenBlockedCompanies: () -> Unit,
    model: FavoritesViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on Unit, so the effect collection starts once when this page enters composition and is
    // cancelled when the page leaves it.
    LaunchedEffect(Unit) {
        model.effects.collect { effect ->
            when (effect) {
                is FavoritesEffect.OpenChat -> onNavigateChat(effect.args)
                is FavoritesEffect.OpenResumeRegister -> onOpenResumeRegister()
                is FavoritesEffect.OpenBlockedCompanies -> onOpenBlockedCompanies()
                else -> Unit
            }
        }
    }
    // The dialog is only composed while actionDialog is non-null, so visible can stay true;
    // dismissing or confirming is handled by the view model.
    state.actionDialog?.let { dialog ->
        AppCenterDialog(
            visible = true,
            title = dialog.title,
            onDismiss = model::dismissActionDialog,
            confirmText = dialog.confirmText,
            onConfirm = model::confirmActionDialog,
            dismissText = dialog.cancelText,
        ) {
            Text(dialog.message, color = AppColor.textSub, fontSize = AppTypography.size15)
        }
    }
    // One refreshing flag becomes two indicators. With items already loaded, a refresh shows the
    // pull indicator; with an empty list, it shows the full loading state. For example, on first
    // load items is empty and isRefreshing is true, so isLoading is true and isRefreshing is
    // false. state.isLoading only drives the load-more footer.
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        isLoading = state.isRefreshing && state.items.isEmpty(),
        isLoadingMore = state.isLoading,
        hasMore = state.hasMore,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(bottom = 12.dp),
        emptyText = EMPTY_JOB_MANAGE,
        errorMessage = state.errorMessage,
        key = { it.favId },
        onRefresh = model::refresh,
        onLoadMore = model::loadMore,
    ) { item ->
        FavoriteRow(
            item = item,
            onClick = {
                if (item.invalid) {
                    // A null or blank reason falls back to the default text; for example ""
                    // becomes null through ifBlank, so the fallback is shown.
                    AppToast.show(item.invalidReasonText?.ifBlank { null } ?: "该职位已失效")
                } else {
                    // Only items not marked invalid reach the navigation callback.
                    onJobClick(item)
                }
            },
            onCompanyClick = {},
            onChatClick = { model.createChat(item) },
        )
    }
}

/**
 * Lists applications for one filter; the default view model key includes the filter, so
 * "delivered" and "not-suited" each get a separate instance and state.
 */
@Composable
fun SeekerJobManageApplicationTab(
    listFilter: String,
    onJobClick: (ApplicationItem) -> Unit,
    model: ApplicationsViewModel = hiltViewModel(key = "job-manage-$listFilter"),
) {
    val state by model.uiState.collectAsState()
    val listState = rememberLazyListState()
    // Runs again whenever listFilter changes, passing the new value to the view model.
    LaunchedEffect(listFilter) { model.bindFilter(listFilter) }
    // Uses the same loading-flag mapping as the favorites tab, with items keyed by applicationId.
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        isLoading = state.isRefreshing && state.items.isEmpty(),
        isLoadingMore = state.isLoading,
        hasMore = state.hasMore,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(bottom = 12.dp),
        emptyText = EMPTY_JOB_MANAGE,
        errorMessage = state.errorMessage,
        key = { it.applicationId },
        onRefresh = model::refresh,
        onLoadMore = model::loadMore,
    ) { item ->
        SeekerJobManageRow(item) { onJobClick(item) }
    }
}

/**
 * Draws one application as a card with a title and salary line, a city and company line, a
 * divider, and a footer with the date and status.
 */
@Composable
private fun SeekerJobManageRow(item: ApplicationItem, onClick: () -> Unit) {
    // Modifier order matters here. The first padding acts as an outer margin, clip comes before
    // background and clickable so the fill and ripple are rounded, and the last padding insets the
    // content inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable { onClick() }
            .padding(horizontal = 15.dp, vertical = 12.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The badge is only drawn when jobType equals 2.
            if (item.jobType == 2) PartTimeJobBadge()
            // Weight 1f gives the title all space left after the salary, so a long name is cut off
            // with an ellipsis and the salary stays visible.
            Text(
                text = item.jobName ?: "职位",
                modifier = Modifier.weight(1f),
                color = AppColor.contentStrongText,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank salary leaves out the salary text entirely.
            item.salaryText?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = AppColor.primary,
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The city and its 8dp spacer appear or disappear together, so no gap is left when
            // there is no city.
            item.cityName?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                    maxLines = 1,
                )
                Spacer(Modifier.width(8.dp))
            }
            // With fill = false, the company name only takes the width it needs but can shrink and
            // ellipsize when space runs out.
            Text(
                text = item.companyName ?: "",
                modifier = Modifier.weight(1f, fill = false),
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = 10.dp),
            thickness = 0.5.dp,
            color = AppColor.line,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // If the formatted date is null or blank, the whole label is left empty instead of
            // showing the prefix alone.
            val time = DateFormatter.formatTimestamp("yyyy-MM-dd", item.createdAt)
            Text(
                text = if (time.isNullOrBlank()) "" else "投递时间：$time",
                modifier = Modifier.weight(1f),
                color = AppColor.placeholder,
                fontSize = AppTypography.size12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The status chip appears only for non-blank text; its border and text both use
            // statusColor, converted through Color().
            item.statusText?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .clip(RoundedCornerShape(2.dp))
                        .border(0.5.dp, Color(item.statusColor), RoundedCornerShape(2.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = Color(item.statusColor),
                    fontSize = AppTypography.size11,
                )
            }
        }
    }
}

/**
 * The order must match the pager's when branches: index 0 is favorites, 1 is "delivered", 2 is
 * "not-suited".
 */
private val seekerJobManageTabs = listOf("感兴趣", "投递的", "暂不合适")
/**
 * Shared empty-list text used by all three tabs.
 */
private const val EMPTY_JOB_MANAGE = "这里什么都没有哎~"
