/*
 * Shows the practice questions the user got wrong as a refreshable, paged list of cards under a
 * summary row. The screen reads the view model's UI state and forwards taps, refresh, load-more,
 * retry and start-review to the view model. Two one-shot signals come back: a toast message, which
 * the screen shows and then clears, and an effect stream whose OpenAttempt events go to
 * onOpenAttempt with the attempt id. Whenever a load starts, the list jumps back to its first
 * item.
 */
package com.solnevan.talent.domain.seeker.practice.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.practice.model.PracticeQuestionTypes
import com.solnevan.talent.domain.seeker.practice.model.PracticeWrongItem
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookEffect
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun PracticeWrongBookScreen(
    onBack: () -> Unit,
    onOpenAttempt: (Int) -> Unit,
    viewModel: PracticeWrongBookViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so a screen in the background does
    // not recompose on state changes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // The key is isLoading, so this effect reruns on every change of the flag. Scrolling only when
    // it turns true puts a reloaded list back at the top instead of keeping an old offset over new
    // data.
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) {
            listState.scrollToItem(0)
        }
    }

    // The message is cleared right after it is shown. If it stayed set, the same text arriving
    // again would not change the key, so no second toast would appear.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let { message ->
            AppToast.show(message)
            viewModel.clearToast()
        }
    }

    // Keyed on Unit, so one collector runs for as long as the screen is in composition. It is
    // cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is PracticeWrongBookEffect.OpenAttempt -> onOpenAttempt(effect.practiceAttemptId)
            }
        }
    }

    // Summary card with the pending count and the restart action, shown in the list slots
    val summaryContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppColor.bgCard)
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("待巩固 ${uiState.total} 题", color = AppColor.textMain)
            // The label is clickable only when there is something to review and no start is in
            // progress. For example, with total 0 the label is grey and taps are ignored. While
            // busy, a second tap cannot start another review.
            Text(
                if (uiState.isBusy) "开始中..." else "开始重练",
                color = if (uiState.total > 0) AppColor.primary else AppColor.textSub,
                fontWeight = AppTypography.weightBold,
                modifier = Modifier.clickable(enabled = !uiState.isBusy && uiState.total > 0) {
                    viewModel.startReview()
                }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }

    AppScreenScaffold(
        title = "错题本",
        onBack = onBack
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // This retry banner only appears when rows are already showing. With an empty list it
            // is skipped, and the error is left to the errorMessage passed to the list below.
            if (uiState.list.isNotEmpty() && uiState.errorMessage != null) {
                Text(
                    text = "${uiState.errorMessage} · 点击重试",
                    color = AppColor.textSub,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.retry() }
                        .padding(16.dp)
                )
            }

            // One isLoading flag drives two states: a refresh indicator when items exist, and a
            // first-load state when there are none. The summary goes into both the header and the
            // empty slot, so the count and restart action stay visible even with no items.
            AppRefreshLoadList(
                items = uiState.list,
                isRefreshing = uiState.isLoading && uiState.list.isNotEmpty(),
                isLoading = uiState.isLoading && uiState.list.isEmpty(),
                isLoadingMore = uiState.isLoadingMore,
                hasMore = uiState.hasMore,
                modifier = Modifier.weight(1f),
                lazyListState = listState,
                contentPadding = PaddingValues(16.dp),
                errorMessage = uiState.errorMessage,
                onRefresh = { viewModel.refresh() },
                onLoadMore = { viewModel.loadMore() },
                headerContent = { summaryContent() },
                emptyContent = { summaryContent() },
                key = { it.questionId }
            ) { item ->
                PracticeWrongItemCard(item = item)
            }
        }
    }
}

/** 错题卡片：题型、错误次数与题干。 */
@Composable
private fun PracticeWrongItemCard(item: PracticeWrongItem) {
    // The bottom padding comes before clip and background, so it makes a gap between cards. The
    // later padding insets the content inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(PracticeQuestionTypes.label(item.questionType), color = AppColor.primary, fontSize = AppTypography.size12, modifier = Modifier.weight(1f))
            Text("错 ${item.wrongCount} 次", color = AppColor.textSub, fontSize = AppTypography.size12)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Stems longer than three lines are cut off in the card.
        Text(item.stem, color = AppColor.textMain, fontSize = AppTypography.size15, maxLines = 3)
    }
}
