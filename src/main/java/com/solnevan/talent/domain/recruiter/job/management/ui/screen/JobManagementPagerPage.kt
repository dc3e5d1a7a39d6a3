/*
 * Renders one pager page as a refreshable, paged job list for the status tab at that page index.
 * The list reads that tab's slice of the shared UI state and falls back to the active page when
 * the tab has no entry. Refresh and load-more first compare the view model's current status filter
 * with this tab. If they match, the current filter is reloaded or paged; otherwise the filter
 * switches to this tab. Card actions either call the view model or write the chosen job into the
 * offline and refresh MutableStates passed in by the caller.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementPageState
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementUiState
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppSpacing

/**
 * Content of one HorizontalPager page: the refreshable, paged job list
 * for the status tab at the given page index.
 */
internal class JobManagementPagerPage(
    private val listStates: Map<String, LazyListState>,
    private val uiState: State<JobManagementUiState>,
    private val viewModel: JobManagementViewModel,
    private val onItemClick: (ManagedJob) -> Unit,
    private val onPromote: (Int) -> Unit,
    private val offlineJobState: MutableState<ManagedJob?>,
    private val refreshJobState: MutableState<ManagedJob?>,
) {
    /**
     * Invoked as page content with the pager's page index, which is used directly as an index into
     * statusTabs.
     */
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        val currentTab = statusTabs[page]
        // If the pages map has no entry for this tab's key, the active page's state is shown
        // instead. So a tab that is not yet loaded displays whatever the active filter currently
        // holds.
        val pageState: JobManagementPageState = uiState.value.pages[currentTab.key]
            ?: uiState.value.activePage

        // One isLoading flag drives two indicators: with jobs present it is a refresh, with none
        // it is a first load. For example, isLoading true with 0 jobs gives isLoading=true and
        // isRefreshing=false. A tab missing from listStates gets a remembered fallback list state.
        AppRefreshLoadList(
            items = pageState.jobs,
            isRefreshing = pageState.isLoading && pageState.jobs.isNotEmpty(),
            isLoading = pageState.isLoading && pageState.jobs.isEmpty(),
            isLoadingMore = pageState.isLoadingMore,
            hasMore = pageState.hasMore,
            lazyListState = listStates[currentTab.key] ?: rememberLazyListState(),
            backgroundColor = AppColor.bgPage,
            contentPadding = PaddingValues(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.moduleGap),
            emptyText = "暂无职位",
            errorMessage = pageState.errorMessage,
            key = remember { { job: ManagedJob -> job.actualId } },
            onRefresh = remember(uiState, currentTab, viewModel) {
                {
                    // A reset reload only happens when this tab is already the selected filter.
                    // Otherwise a pull on a different tab switches the filter to this tab.
                    if (uiState.value.statusFilter == currentTab.key) {
                        viewModel.load(reset = true)
                    } else {
                        viewModel.switchFilter(currentTab.key)
                    }
                }
            },
            onLoadMore = remember(uiState, currentTab, viewModel) {
                {
                    // The same filter check applies to paging. Loading more from a tab that is not
                    // selected switches the filter instead of appending to the current one.
                    if (uiState.value.statusFilter == currentTab.key) {
                        viewModel.load(reset = false)
                    } else {
                        viewModel.switchFilter(currentTab.key)
                    }
                }
            },
        ) { job ->
            ManagedJobCard(
                job = job,
                onItem = remember(onItemClick, job) { { onItemClick(job) } },
                onOnline = remember(viewModel, job) { { viewModel.requestOpenJob(job) } },
                onOffline = remember(job) { { offlineJobState.value = job } },
                onRefresh = remember(job) { { refreshJobState.value = job } },
                onPromote = remember(onPromote, job) { { onPromote(job.actualId) } },
                onShare = remember(job, viewModel) {
                    {
                        // 待审核职位走 requestOpenJob，其余职位直接准备分享。
                        if (job.status == "pending") {
                            // Only on this pending path the job is opened and then shared.
                            viewModel.requestOpenJob(job, thenShare = true)
                        } else {
                            // actualId is the same id that serves as the list item key and the
                            // promote argument.
                            viewModel.prepareShareJob(job.actualId)
                        }
                    }
                },
            )
        }
    }
}
