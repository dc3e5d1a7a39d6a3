/*
 * Draws the recruiter home banner carousel, but only when the UI state holds banners. A tap first
 * records the click on the view model by banner id. It then forwards that banner's action, if it
 * has one, to the caller.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeUiState
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.ui.components.StandardBanner
import com.solnevan.talent.ui.theme.AppSpacing

@Composable
internal fun RecruiterHomeHeader(
    uiState: State<RecruiterHomeUiState>,
    viewModel: RecruiterHomeViewModel,
    onBannerClick: (SemanticAction) -> Unit
) {
    // With an empty list nothing is composed, so the header takes no space or padding.
    if (uiState.value.banners.isNotEmpty()) {
        // At tap time the index is looked up again in the current state. If the list has shrunk
        // since it was drawn, the tap records nothing and fires no action instead of going out of
        // range.
        StandardBanner(
            imageList = uiState.value.banners,
            height = 83.dp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = AppSpacing.homeBannerGap
                ),
            onItemClick = { index ->
                val selectedBanner = uiState.value.banners.getOrNull(index) ?: return@StandardBanner
                viewModel.recordBannerClick(selectedBanner.id)
                selectedBanner.action?.let(onBannerClick)
            },
            itemContent = standardBannerContent
        )
    }
}
