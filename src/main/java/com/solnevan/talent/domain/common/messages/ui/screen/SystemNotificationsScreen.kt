/*
 * Renders a paged list of system notifications from the state of SystemNotificationsViewModel.
 * From isLoading, errorMessage and items, the screen picks one of four bodies: a spinner, a
 * full-page error with retry, an empty message, or the list. Each row passes its optional
 * SemanticAction to the caller's onAction, and a trailing row calls viewModel.loadMore. Error and
 * toast messages are shown through AppToast once each, and then the matching clear method on the
 * view model is called.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.model.SystemNotificationItem
import com.solnevan.talent.domain.common.messages.ui.viewmodel.SystemNotificationsViewModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun SystemNotificationsScreen(
    onBack: () -> Unit,
    onAction: (SemanticAction) -> Unit,
    viewModel: SystemNotificationsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so the
    // screen does not take in updates while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Errors are only toasted while items are shown; an empty list shows the full-page error instead.
    LaunchedEffect(state.errorMessage, state.items.isNotEmpty()) {
        val message = state.errorMessage ?: return@LaunchedEffect
        if (state.items.isEmpty()) return@LaunchedEffect
        AppToast.show(message)
        // The error is cleared only after it has been toasted, so an error shown as a full-page
        // state stays in place until the user retries.
        viewModel.clearError()
    }

    // The effect is keyed only on the message text. The same text set again without clearToast in
    // between would not restart it.
    LaunchedEffect(state.toastMessage) {
        val message = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        viewModel.clearToast()
    }

    AppScreenScaffold(
        title = "系统通知",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopStart) {
            // The order of these branches matters. With isLoading=true and 5 items, the first
            // branch fails and the list stays visible. An error with items present also falls
            // through to the list, and the effect above reports it as a toast.
            when {
                state.isLoading && state.items.isEmpty() -> LoadingContent()
                state.errorMessage != null && state.items.isEmpty() -> {
                    AppPageErrorState(onRetry = viewModel::refresh)
                }
                state.items.isEmpty() -> EmptyContent()
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 20.dp),
                    ) {
                        // Item ids serve as LazyColumn keys, which must be unique. A duplicate id
                        // across loaded pages would fail at layout time.
                        items(state.items, key = { it.id }) { item ->
                            SystemNotificationRow(item = item, onAction = onAction)
                        }
                        // The footer row is always appended. When hasMore is false it shows
                        // end-of-list text instead of a button.
                        item {
                            LoadMoreRow(
                                hasMore = state.hasMore,
                                loadingMore = state.isLoadingMore,
                                onLoadMore = viewModel::loadMore,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LoadingContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColor.primary)
    }
}

@Composable
private fun EmptyContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = "暂无系统通知",
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
        )
    }
}

@Composable
private fun SystemNotificationRow(
    item: SystemNotificationItem,
    onAction: (SemanticAction) -> Unit,
) {
    // Rows without an action get no click handling at all, so tapping them shows no ripple and
    // calls nothing.
    val clickable = item.action != null
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(enabled = clickable) {
                item.action?.let(onAction)
            }
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Unread marker
            if (item.isRead == 0) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(7.dp)
                        .background(AppColor.primary, CircleShape),
                )
            }
            // A null, empty or whitespace-only title falls back to the category label. The single
            // line is ellipsized, and weight(1f) leaves room for the time text.
            Text(
                text = item.title.orEmpty().ifBlank { item.semanticCategory.label },
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = formatSystemNotificationTime(item.createdAt),
                color = AppColor.placeholder,
                fontSize = AppTypography.size12,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = item.content.orEmpty(),
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            lineHeight = AppTypography.size20,
        )
    }
    // The divider is emitted after the padded Column, so it spans the full row width below each
    // notification.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

@Composable
private fun LoadMoreRow(
    hasMore: Boolean,
    loadingMore: Boolean,
    onLoadMore: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // loadingMore is checked before hasMore. While a page is in flight the button is replaced
        // by a spinner, so this row cannot trigger a second loadMore.
        when {
            loadingMore -> CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColor.primary,
            )
            hasMore -> TextButton(onClick = onLoadMore) {
                Text("加载更多", color = AppColor.primary, fontSize = AppTypography.size13)
            }
            else -> Text("没有更多了", color = AppColor.placeholder, fontSize = AppTypography.size12)
        }
    }
}

/**
 * createdAt is treated as seconds. Zero or a negative value yields an empty string, so a missing
 * time shows nothing rather than a date near the epoch. Any positive value is formatted as
 * month-day hour:minute.
 */
private fun formatSystemNotificationTime(seconds: Long): String =
    if (seconds <= 0L) {
        ""
    } else {
        DateFormatter.formatSeconds("MM-dd HH:mm", seconds)
    }
