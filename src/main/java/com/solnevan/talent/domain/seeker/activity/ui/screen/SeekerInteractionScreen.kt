/*
 * Shows a job seeker's interaction lists, such as companies that viewed or saved their resume and
 * new matching jobs, in a page with category tabs. SeekerInteractionScreen adds a header above
 * SeekerInteractionContent. The content reads state from SeekerInteractionViewModel, draws the tab
 * row from state.tabs and picks a list by the selected tab's typeKey. Each list reads one
 * InteractionTabState slice and sends pull-to-refresh and load-more back to the view model with
 * the selected tab index. Company taps and job taps go out through the caller's callbacks.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.messages.ui.component.InteractionCategoryTabs
import com.solnevan.talent.domain.common.messages.ui.component.InteractionHeader
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.InteractionTabState
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInteractionViewModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.ui.screen.JobCard
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Full-page version of the interaction content, with a header whose messages action calls onBack.
 * The click callbacks default to no-ops, so callers can leave out the ones they don't need.
 */
@Composable
fun SeekerInteractionScreen(
    onBack: () -> Unit,
    onCompanyClick: (companyId: Int, companyName: String, companyLogo: String) -> Unit = { _, _, _ -> },
    onJobClick: (JobItem) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage)
    ) {
        InteractionHeader(onMessagesClick = onBack)
        SeekerInteractionContent(
            onCompanyClick = onCompanyClick,
            onJobClick = onJobClick,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Collects the view model's state with collectAsStateWithLifecycle, so collection stops while the
 * lifecycle is below STARTED. The view model comes from Hilt by default and can be passed in for
 * previews or tests.
 */
@Composable
fun SeekerInteractionContent(
    onCompanyClick: (companyId: Int, companyName: String, companyLogo: String) -> Unit = { _, _, _ -> },
    onJobClick: (JobItem) -> Unit = {},
    modifier: Modifier = Modifier,
    model: SeekerInteractionViewModel = hiltViewModel()
) {
    val state by model.state.collectAsStateWithLifecycle()

    Column(modifier = modifier.background(AppColor.bgPage)) {
        InteractionCategoryTabs(
            titles = state.tabs.map { it.title },
            selectedIndex = state.selectedTab,
            onSelect = model::selectTab
        )

        // getOrNull lets an out-of-range selectedTab, or an empty tab list while tabs load, fall
        // through to the placeholder branch instead of throwing. Both company tabs share one
        // generic list but read different state slices (viewers and interested). A company row
        // only fires onCompanyClick when companyId is above zero. A null logo is passed on as an
        // empty string.
        when (state.tabs.getOrNull(state.selectedTab)?.typeKey) {
            "resume_viewers" -> InteractionCompanyList(
                state = state.viewers,
                emptyText = "还没有企业看过你的简历",
                subtitle = { "查看过你的简历" },
                time = { it.timeText },
                logo = { it.companyLogo.orEmpty() },
                name = { it.companyName },
                clickable = { it.companyId > 0 },
                onItemClick = { onCompanyClick(it.companyId, it.companyName, it.companyLogo.orEmpty()) },
                onRefresh = { model.refresh(state.selectedTab) },
                onLoadMore = { model.loadMore(state.selectedTab) },
            )
            "new_jobs" -> InteractionNewJobList(
                state = state.newJobs,
                onJobClick = onJobClick,
                onRefresh = { model.refresh(state.selectedTab) },
                onLoadMore = { model.loadMore(state.selectedTab) },
            )
            "interested_companies" -> InteractionCompanyList(
                state = state.interested,
                emptyText = "还没有企业收藏你的简历",
                subtitle = { "对你的简历感兴趣" },
                time = { it.timeText },
                logo = { it.companyLogo.orEmpty() },
                name = { it.companyName },
                clickable = { it.companyId > 0 },
                onItemClick = { onCompanyClick(it.companyId, it.companyName, it.companyLogo.orEmpty()) },
                onRefresh = { model.refresh(state.selectedTab) },
                onLoadMore = { model.loadMore(state.selectedTab) },
            )
            else -> {
                // 没有匹配的分类时显示占位文案
                val msg = state.tabsErrorMessage ?: if (state.isLoadingTabs) "加载中..." else "暂无互动分类"
                // An error message takes priority, then the loading text, then the no-categories
                // text. For example, if tabs are still loading and there is no error, the loading
                // text shows.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = msg,
                        fontSize = AppTypography.size14,
                        color = AppColor.placeholder,
                    )
                }
            }
        }
    }
}

/**
 * Generic company list. The accessor lambdas map each item of type T to the row's logo, name,
 * subtitle and time. This keeps the list free of any one item type, while both company tabs pass
 * the same field mappings.
 */
@Composable
private fun <T> InteractionCompanyList(
    state: InteractionTabState<T>,
    emptyText: String,
    subtitle: (T) -> String,
    time: (T) -> String,
    logo: (T) -> String,
    name: (T) -> String,
    clickable: (T) -> Boolean,
    onItemClick: (T) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // One isRefreshing flag is split in two. If items already exist, it shows as a refresh
    // indicator over them. If the list is empty, as on the first load, it is passed as the full
    // loading state instead. The clickable predicate is checked inside onClick. A row that fails
    // it still gets the clickable modifier but does nothing when tapped.
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        isLoading = state.isRefreshing && state.items.isEmpty(),
        isLoadingMore = state.isLoadingMore,
        hasMore = state.hasMore,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(bottom = 12.dp),
        emptyText = emptyText,
        errorMessage = state.errorMessage,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) { item ->
        InteractionCompanyRow(
            logo = logo(item),
            name = name(item),
            subtitle = subtitle(item),
            time = time(item),
            onClick = { if (clickable(item)) onItemClick(item) }
        )
    }
}

/**
 * Draws one company row: a 48dp circular avatar, name and subtitle stacked in the remaining width,
 * the time on the right, and an indented divider underneath.
 */
@Composable
private fun InteractionCompanyRow(
    logo: String?,
    name: String,
    subtitle: String,
    time: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or blank logo is never handed to AsyncImage. A grey circle with the bundled
            // head icon is drawn in its place.
            if (!logo.isNullOrBlank()) {
                AsyncImage(
                    model = logo,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(
                    modifier = Modifier.size(48.dp).clip(CircleShape).background(AppColor.line),
                    contentAlignment = Alignment.Center
                ) {
                    AppAssetIcon(
                        resId = R.drawable.legacy_img_head_load_circle,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A blank company name falls back to a fixed generic label, so the row never shows
                // an empty title.
                Text(
                    text = name.ifBlank { "某企业" },
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightSemiBold,
                    color = AppColor.contentStrongText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    text = subtitle,
                    fontSize = AppTypography.size13,
                    color = AppColor.textSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(text = time, fontSize = AppTypography.size11, color = AppColor.placeholder)
        }
        // The 76dp start inset is 16dp row padding plus the 48dp avatar plus the 12dp spacer, so
        // the divider starts under the text column, not under the avatar.
        HorizontalDivider(
            modifier = Modifier.padding(start = 76.dp),
            color = AppColor.line,
            thickness = 0.5.dp
        )
    }
}

/**
 * New-job list. It uses the same refresh and loading split as the company list, adds 6dp of top
 * padding and draws each item with JobCard, whose click goes to onJobClick with that item.
 */
@Composable
private fun InteractionNewJobList(
    state: InteractionTabState<JobItem>,
    onJobClick: (JobItem) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        isLoading = state.isRefreshing && state.items.isEmpty(),
        isLoadingMore = state.isLoadingMore,
        hasMore = state.hasMore,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(top = 6.dp, bottom = 12.dp),
        emptyText = "暂无匹配你求职意向的新职位",
        errorMessage = state.errorMessage,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) { item ->
        JobCard(item, { onJobClick(item) })
    }
}
