/*
 * Draws the job-management screen body: a row of status tabs above a horizontal pager, with a
 * dimmed loading overlay while a share is in progress. Tapping a tab only scrolls the shared
 * PagerState to the matching page. Each pager page is built by JobManagementPagerPage. Every page
 * gets the same UI state, view model, scroll states, callbacks and the two MutableState slots for
 * offline and refresh targets. The class holds these collaborators and is then invoked with the
 * surrounding content padding.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementUiState
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel
import com.solnevan.talent.ui.theme.AppColor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the composable function type taking PaddingValues; the compiled class lacks the generic
 * invoke bridge, so callers invoke it inside a content lambda. Job dialogs are not opened here; the pager callbacks
 * only store the chosen job in offlineJob or refreshJob.
 */
internal class JobManagementScreenBody(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val uiState: State<JobManagementUiState>,
    private val listStates: Map<String, LazyListState>,
    private val viewModel: JobManagementViewModel,
    private val onItemClick: (ManagedJob) -> Unit,
    private val onPromote: (Int) -> Unit,
    private val offlineJob: MutableState<ManagedJob?>,
    private val refreshJob: MutableState<ManagedJob?>,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Reads uiState.value twice, for the filter and for the overlay, so both subscribe this
     * composition to state changes.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The outer Box applies the padding, so the tabs, pager and overlay all sit inside the
        // area the caller leaves free.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The current filter only marks which tab is highlighted. Changing it happens
                // elsewhere, not in this body.
                val statusFilter = uiState.value.statusFilter

                // When the status key is missing from statusTabs, indexOfFirst gives -1 and
                // coerceAtLeast turns it into page 0.
                StatusTabs(
                    current = statusFilter,
                    onSelect = { status ->
                        // Unknown status keys fall back to the first tab
                        val tabIndex = statusTabs.indexOfFirst { it.key == status }.coerceAtLeast(0)
                        coroutineScope.launch {
                            // scrollToPage is a suspend call, so it runs in the supplied scope. It
                            // jumps straight to the page without animating.
                            pagerState.scrollToPage(tabIndex)
                        }
                    },
                )

                // ── 스와이프 가능한 상태 목록 ───────────────────────────────
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { page ->
                    JobManagementPagerPage(
                        listStates = listStates,
                        uiState = uiState,
                        viewModel = viewModel,
                        onItemClick = onItemClick,
                        onPromote = onPromote,
                        offlineJobState = offlineJob,
                        refreshJobState = refreshJob,
                    )(this, page)
                }

        }

        // The overlay is declared after the Column inside the same Box, so it is drawn on top of
        // the tabs and pager.
        if (uiState.value.isShareLoading) {
            // Dimmed overlay that swallows touches while sharing is in progress
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.18f))
                    .clickable(onClick = {}),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner is centred by the overlay Box's contentAlignment.
                CircularProgressIndicator(color = AppColor.primary)
            }
        }
        }
    }
}
