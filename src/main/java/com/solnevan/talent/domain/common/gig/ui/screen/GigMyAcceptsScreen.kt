/*
 * Shows the user's accepted gig shifts as a pull-to-refresh, paged list backed by a Hilt-provided
 * view model. The screen collects the view model's UI state in a lifecycle-aware way and maps it
 * onto the list's loading flags, error text and empty state. One-shot toasts are shown and then
 * cleared through the view model. Navigation arrives as an effects stream, which the screen turns
 * into the onOpenHall and onOpenDetail callbacks. Refresh, load-more and retry all call back into
 * the view model.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsViewModel
import com.solnevan.talent.ui.components.AppEmptyStateView
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor

/** 零工-我的班次页。 */
@Composable
fun GigMyAcceptsScreen(
    onBack: () -> Unit,
    onOpenDetail: (Int) -> Unit,
    onOpenHall: () -> Unit,
    viewModel: GigMyAcceptsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The list state is hoisted here so the loading effect below can scroll the same list that
    // AppRefreshLoadList renders.
    val listState = rememberLazyListState()

    // 开始加载时回到列表顶部
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) {
            listState.scrollToItem(0)
        }
    }

    // The effect is keyed on the message text, so it reruns only when the text changes. Clearing
    // it after showing resets the state to null, so the same text arriving again later counts as a
    // new change and is shown again.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }

    // A Unit key starts collecting once when the screen enters composition and keeps it running
    // across recompositions. Collection is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { gigEffect ->
            when (gigEffect) {
                GigMyAcceptsEffect.OpenHall -> onOpenHall()
                is GigMyAcceptsEffect.OpenDetail -> onOpenDetail(gigEffect.shiftId)
            }
        }
    }

    AppScreenScaffold(
        title = "我的班次",
        onBack = onBack,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 列表已有数据时，错误以可点击重试的提示显示在顶部
            if (uiState.list.isNotEmpty() && uiState.errorMessage != null) {
                // Tapping this line calls the same refresh as pull-to-refresh.
                Text(
                    text = "${uiState.errorMessage} · 点击重试",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { viewModel.refresh() })
                        .padding(16.dp),
                    color = AppColor.textSub,
                )
            }
            // One isLoading flag drives two indicators. With items present, a load shows as a
            // refresh. With an empty list, for example on first open, it shows as full loading.
            // weight(1f) lets the list fill the space left under the error line.
            AppRefreshLoadList(
                items = uiState.list,
                isRefreshing = uiState.isLoading && uiState.list.isNotEmpty(),
                isLoading = uiState.isLoading && uiState.list.isEmpty(),
                isLoadingMore = uiState.isLoadingMore,
                hasMore = uiState.hasMore,
                onRefresh = { viewModel.refresh() },
                onLoadMore = { viewModel.loadMore() },
                modifier = Modifier.weight(1f),
                lazyListState = listState,
                key = { it.acceptId },
                contentPadding = PaddingValues(16.dp),
                errorMessage = uiState.errorMessage,
                emptyContent = { AppEmptyStateView(message = "还没有接过班次", actionText = "去大厅看看", onClick = viewModel::openHall) },
                itemContent = { item -> GigAcceptItem(viewModel, item) },
            )
        }
    }
}
