package com.solnevan.talent.domain.common.messages.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 会话快照列表页：标题栏 + 可下拉刷新、分页加载的会话列表（对方名称与沟通职位），点击进入聊天。
 * 首屏加载失败且列表为空时显示错误页，点击重试。
 */
@Composable
fun ConversationSnapshotScreen(
    title: String,
    emptyText: String,
    errorMessage: String?,
    conversations: List<ConversationItem>,
    isLoading: Boolean,
    listState: LazyListState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onOpenChat: (ConversationItem) -> Unit,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit
) {
    AppScreenScaffold(title = title, onBack = onBack) { padding ->
        if (!errorMessage.isNullOrBlank() && conversations.isEmpty() && !isLoading) {
            AppPageErrorState(onRetry = onRetry, modifier = Modifier.padding(padding))
            return@AppScreenScaffold
        }
        AppRefreshLoadList(
            items = conversations,
            isRefreshing = isLoading && conversations.isNotEmpty(),
            isLoading = isLoading && conversations.isEmpty(),
            isLoadingMore = isLoadingMore,
            hasMore = hasMore,
            modifier = Modifier.fillMaxSize().padding(padding),
            lazyListState = listState,
            emptyText = emptyText,
            errorMessage = errorMessage,
            key = { it.convId },
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
        ) { conversation ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .clickable { onOpenChat(conversation) }
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Text(text = conversation.displayName, color = AppColor.textMain, fontSize = AppTypography.size15)
                conversation.conversationJobName?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, color = AppColor.placeholder, fontSize = AppTypography.size12)
                }
            }
        }
    }
}
