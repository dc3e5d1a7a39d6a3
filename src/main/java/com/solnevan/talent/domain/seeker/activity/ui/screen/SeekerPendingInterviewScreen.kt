/*
 * Shows the job seeker's pending interviews as a paged list that supports pull-to-refresh, driven
 * by SeekerPendingInterviewViewModel. The screen collects the view model's uiState, asks for a
 * refresh once on entry, and maps the state flags onto the list's refresh, first-load and
 * load-more indicators. Row taps and comment taps both go to onItemClick, and company taps do
 * nothing.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerPendingInterviewViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun SeekerPendingInterviewScreen(
    onBack: () -> Unit,
    onItemClick: (SeekerInterviewItem) -> Unit = {},
    viewModel: SeekerPendingInterviewViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so the list does not update in the
    // background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // Keyed on Unit, so the refresh runs once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    AppScreenScaffold(
        title = "待面试",
        onBack = onBack,
        containerColor = AppColor.bgPage
    ) { padding ->
        // Pull-to-refresh only when content is already shown; otherwise it is the initial load
        val isRefreshing = uiState.isRefreshing && uiState.items.isNotEmpty()
        // Only one of the two flags can be true. With isRefreshing true and 0 items, the
        // full-screen loader shows; with 5 items, the pull indicator shows.
        val isInitialLoading = uiState.isRefreshing && uiState.items.isEmpty()

        // Load-more progress comes from uiState.isLoading, separate from isRefreshing. Rows are
        // keyed by interviewId.
        AppRefreshLoadList(
            items = uiState.items,
            isRefreshing = isRefreshing,
            isLoading = isInitialLoading,
            isLoadingMore = uiState.isLoading,
            hasMore = uiState.hasMore,
            lazyListState = listState,
            backgroundColor = AppColor.bgPage,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            errorMessage = uiState.errorMessage,
            emptyText = "暂无待面试",
            key = { it.interviewId },
            onRefresh = viewModel::refresh,
            onLoadMore = viewModel::loadMore
        ) { item ->
            SeekerInterviewRecordRow(
                item = item,
                onClick = { onItemClick(item) },
                onCompanyClick = {},
                onCommentClick = { onItemClick(item) },
                showCommentAction = false
            )
        }
    }
}
