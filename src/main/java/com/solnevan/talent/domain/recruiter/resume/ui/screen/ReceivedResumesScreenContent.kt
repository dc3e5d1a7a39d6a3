/*
 * Lays out the received-resumes screen as a tab row above a horizontal pager, and both share one
 * PagerState. Tapping a tab animates the pager to that index. Swiping the pager changes
 * currentPage, which the tab row reads back as its selection, so the two stay in step without
 * extra state. Each page body comes from ReceivedResumesPagerContent, which is handed the three
 * list states, the view model, the UI state holder and both click callbacks.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesUiState
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.ui.components.AppUnderlineTabs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller creates the PagerState and all three LazyListStates, and this function only forwards
 * them, so their scroll positions belong to the caller rather than to this content.
 */
@Composable
internal fun ReceivedResumesScreenContent(
    padding: PaddingValues,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    receivedState: LazyListState,
    viewModel: ReceivedResumesViewModel,
    downloadedState: LazyListState,
    favoriteState: LazyListState,
    uiState: State<ReceivedResumesUiState>,
    onResumeClick: (DeliveryItem) -> Unit,
    onTalentClick: (TalentItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
    ) {
        // animateScrollToPage is a suspend function, so onSelect has to start it in the caller's
        // coroutineScope instead of calling it directly from the click handler.
        AppUnderlineTabs(
            titles = resumeTabs,
            selected = pagerState.currentPage,
            onSelect = { index ->
                coroutineScope.launch { pagerState.animateScrollToPage(index) }
            },
        )

        // ReceivedResumesPagerContent returns a function, and it is invoked at once with this
        // pager scope and the page index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            // Every page gets the same arguments; the page index picks the list.
            ReceivedResumesPagerContent(
                receivedState = receivedState,
                viewModel = viewModel,
                downloadedState = downloadedState,
                favoriteState = favoriteState,
                uiStateDelegate = uiState,
                onResumeClick = onResumeClick,
                onTalentClick = onTalentClick,
            )(this, page)
        }
    }
}
