/*
 * Renders one page of a three-tab pager of resume lists. Each page is a refreshable, paginated
 * list built from its own slice of ReceivedResumesUiState and wired to its own refresh and
 * load-more actions on ReceivedResumesViewModel. The pager calls the instance with a page index,
 * and invoke picks the list for that index. Each tab gets a separate LazyListState from the
 * caller, so tabs keep their own scroll positions across page switches.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesUiState
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppSpacing

/**
 * Holds what all three tabs need. onResumeClick receives taps on received deliveries, and
 * onTalentClick receives taps on downloaded and favorite talents.
 */
@Suppress("FunctionName")
internal class ReceivedResumesPagerContent(
    private val receivedState: LazyListState,
    private val viewModel: ReceivedResumesViewModel,
    private val downloadedState: LazyListState,
    private val favoriteState: LazyListState,
    private val uiStateDelegate: State<ReceivedResumesUiState>,
    private val onResumeClick: (DeliveryItem) -> Unit,
    private val onTalentClick: (TalentItem) -> Unit,
) {
    /**
     * Reading uiStateDelegate.value during composition makes any UI state change recompose the
     * visible page.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // Page 0 is received, page 1 is downloaded, and any other index, even a negative one,
        // shows favorites. Only the favorites list adds top padding and spacing between cards
        // (AppSpacing.moduleGap). Its cards also get the viewModel.
        when (page) {
            // Received deliveries are keyed by applicationId. One refresh flag drives two
            // indicators. If isRefreshing is true and the list is empty, isLoading becomes true
            // and isRefreshing false, so a full-page loader shows. If items exist, the
            // pull-to-refresh indicator shows instead. The state's isLoading flag feeds the
            // load-more footer. A new ResumeDeliveryRowItem is built for each item.
            0 -> AppRefreshLoadList(
                    items = uiStateDelegate.value.items,
                    isRefreshing = uiStateDelegate.value.isRefreshing && uiStateDelegate.value.items.isNotEmpty(),
                    isLoading = uiStateDelegate.value.isRefreshing && uiStateDelegate.value.items.isEmpty(),
                    isLoadingMore = uiStateDelegate.value.isLoading,
                    hasMore = uiStateDelegate.value.hasMore,
                    lazyListState = receivedState,
                    backgroundColor = AppColor.bgPage,
                    contentPadding = PaddingValues(bottom = 12.dp),
                    emptyText = "暂无收到的简历",
                    errorMessage = uiStateDelegate.value.errorMessage,
                    key = { it.applicationId },
                    onRefresh = viewModel::refresh,
                    onLoadMore = viewModel::loadMore,
                ) { item ->
                    ResumeDeliveryRowItem(onResumeClick, viewModel, uiStateDelegate)(item)
                }

            // Downloaded resumes follow the same refresh and loading split, using the
            // downloaded-prefixed flags, and are keyed by resumeId. Their rows receive only
            // onTalentClick, not the viewModel.
            1 -> AppRefreshLoadList(
                    items = uiStateDelegate.value.downloadedItems,
                    isRefreshing = uiStateDelegate.value.isDownloadedRefreshing && uiStateDelegate.value.downloadedItems.isNotEmpty(),
                    isLoading = uiStateDelegate.value.isDownloadedRefreshing && uiStateDelegate.value.downloadedItems.isEmpty(),
                    isLoadingMore = uiStateDelegate.value.isDownloadedLoading,
                    hasMore = uiStateDelegate.value.downloadedHasMore,
                    lazyListState = downloadedState,
                    backgroundColor = AppColor.bgPage,
                    contentPadding = PaddingValues(bottom = 12.dp),
                    emptyText = "暂无下载的简历",
                    errorMessage = uiStateDelegate.value.downloadedErrorMessage,
                    key = { it.resumeId },
                    onRefresh = viewModel::refreshDownloaded,
                    onLoadMore = viewModel::loadMoreDownloaded,
                ) { item ->
                    TalentResumeRowItem(onTalentClick)(item)
                }

            else -> AppRefreshLoadList(
                    items = uiStateDelegate.value.favoriteItems,
                    isRefreshing = uiStateDelegate.value.isFavoriteRefreshing && uiStateDelegate.value.favoriteItems.isNotEmpty(),
                    isLoading = uiStateDelegate.value.isFavoriteRefreshing && uiStateDelegate.value.favoriteItems.isEmpty(),
                    isLoadingMore = uiStateDelegate.value.isFavoriteLoading,
                    hasMore = uiStateDelegate.value.favoriteHasMore,
                    lazyListState = favoriteState,
                    backgroundColor = AppColor.bgPage,
                    contentPadding = PaddingValues(top = 11.dp, bottom = 17.dp),
                    verticalArrangement = Arrangement.spacedBy(AppSpacing.moduleGap),
                    emptyText = "暂无收藏的简历",
                    errorMessage = uiStateDelegate.value.favoriteErrorMessage,
                    key = { it.resumeId },
                    onRefresh = viewModel::refreshFavorites,
                    onLoadMore = viewModel::loadMoreFavorites,
                ) { item ->
                    TalentResumeCardItem(onTalentClick, viewModel)(item)
                }
        }
    }

}
