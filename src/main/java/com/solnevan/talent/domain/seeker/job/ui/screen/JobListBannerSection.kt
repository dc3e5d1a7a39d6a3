/*
 * Shows the job list's top banner carousel from a State-wrapped UI snapshot. A tap records the
 * item's id with the view model, then passes the item's optional action to the caller.
 */
package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListUiState
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel
import com.solnevan.talent.ui.components.StandardBanner
import com.solnevan.talent.ui.theme.AppSpacing

/**
 * The State holder is read through value at composition and again when a tap arrives, so taps see
 * the newest banner list.
 */
private class JobListBannerSection(
    private val uiState: State<JobListUiState>,
    private val viewModel: JobListViewModel,
    private val onBannerClick: (SemanticAction) -> Unit,
) {
    @Composable
    fun Content() {
        // 顶部轮播
        if (uiState.value.banners.isNotEmpty()) {
            StandardBanner(
                imageList = uiState.value.banners,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, bottom = AppSpacing.homeBannerGap),
                height = 83.dp,
                onItemClick = remember(uiState, viewModel, onBannerClick) {
                    // The lambda is remembered against the State holder, not its value, so it
                    // keeps one identity across recompositions. It still reads the current banners
                    // when tapped.
                    lambda@{ index ->
                        val item = uiState.value.banners.getOrNull(index) ?: return@lambda
                        viewModel.recordBannerClick(item.id)
                        item.action?.let(onBannerClick)
                    }
                },
                itemContent = jobListScreenLambda1,
            )
        }
    }
}

/** 列表头部：首页轮播。 */
@Composable
fun JobListHeader(uiState: JobListUiState, model: JobListViewModel, onSemanticAction: (SemanticAction) -> Unit) {
    // rememberUpdatedState keeps one State object whose value is replaced on each recomposition,
    // which feeds the remembered click lambda fresh data.
    val state = rememberUpdatedState(uiState)
    JobListBannerSection(state, model, onSemanticAction).Content()
}
