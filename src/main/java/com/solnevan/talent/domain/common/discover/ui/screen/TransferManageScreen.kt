/*
 * Shows a two-tab screen whose tab row and horizontal pager both drive the listing type held by
 * TransferManageViewModel, with type 1 on pager page 0 and type 2 on page 1. A tab tap animates
 * the pager and calls switchTab at once. A swipe reaches the view model only through the effect
 * that watches the settled page. Both pages share one collected UI state and the same view model,
 * but each page has its own list scroll state held at screen level.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlinx.coroutines.launch

// ==========================================
// 主页面
// ==========================================

@Composable
fun TransferManageScreen(
    viewModel: TransferManageViewModel = viewModel(factory = TransferManageViewModel.Factory),
    onEdit: (listingType: Int, id: Int) -> Unit = { _, _ -> },
) {
    // Collecting the view model's state flow here recomposes the tab row and both pager pages on
    // every emission, since the same uiState is passed down to each page.
    val uiState by viewModel.uiState.collectAsState()
    // The fixed count of two must match the two tab entries below, because page index and listing
    // type are converted by adding or subtracting one.
    val pagerState = rememberPagerState(pageCount = { 2 })
    val scope = rememberCoroutineScope()
    // Both list states are created outside the pager so each page keeps its scroll position when
    // the pager drops an off-screen page and builds it again later.
    val transferListState = rememberLazyListState()
    val takeoverListState = rememberLazyListState()

    // Keep the listing type in step with the page the pager settles on, including after a swipe.
    LaunchedEffect(pagerState.settledPage) {
        // For example, settling on page 1 gives type 2.
        val type = pagerState.settledPage + 1
        // This reads the flow's current value rather than the collected snapshot. After a tap has
        // already called switchTab(2), settling on page 1 finds type 2 and skips a second call.
        if (viewModel.uiState.value.listingType != type) {
            viewModel.switchTab(type)
        }
    }

    Scaffold { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(AppColor.bgCard),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // List order fixes the tab order, so each tab's type minus one is its pager page.
                listOf(1 to "我的转店", 2 to "我的接店").forEach { (type, label) ->
                    val isSelected = uiState.listingType == type
                    Column(
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clickable {
                                    // Tab types start at 1, pager pages at 0
                                    scope.launch {
                                        pagerState.animateScrollToPage(type - 1)
                                    }
                                    // This runs before the scroll animation finishes, so the
                                    // highlight and the data switch right away instead of waiting
                                    // for the pager to settle.
                                    viewModel.switchTab(type)
                                },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            label,
                            fontSize = AppTypography.size16,
                            fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightRegular,
                            color = if (isSelected) AppColor.primary else AppColor.textSub,
                        )
                        Spacer(Modifier.height(7.dp))
                        // The underline spans 18% of the tab's width. When a tab is unselected it
                        // is drawn transparent rather than removed, so its 2 dp height stays and
                        // both labels keep the same position.
                        Box(
                            modifier =
                                Modifier
                                    .height(2.dp)
                                    .fillMaxWidth(0.18f)
                                    .background(
                                        if (isSelected) AppColor.primary else Color.Transparent,
                                        RoundedCornerShape(1.dp)
                                    ),
                        )
                    }
                }
            }

            // Each page gets its listing type from its own index, not from uiState.listingType, so
            // during a swipe both visible pages still show their own lists. The weight fills the
            // height left below the 48 dp tab row.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                TransferManageScreenPage(
                    listingType = page + 1,
                    listState = if (page == 0) transferListState else takeoverListState,
                    viewModel = viewModel,
                    uiState = uiState,
                    onEditItem = onEdit,
                )
            }
        }
    }
}
