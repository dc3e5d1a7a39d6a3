/*
 * Wires RecruiterChattedViewModel's state to the shared ConversationSnapshotScreen and sends that
 * screen's actions back to the view model. State is collected with lifecycle awareness, and
 * loading is started on resume. A tapped conversation becomes ChatRouteArgs before it reaches the
 * caller's navigation callback. The scroll position is kept here rather than in the view model, so
 * refresh can reset it.
 */
package com.solnevan.talent.domain.recruiter.message.ui.screen

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.component.ConversationSnapshotScreen
import com.solnevan.talent.domain.recruiter.message.ui.viewmodel.RecruiterChattedViewModel
import kotlinx.coroutines.launch

/**
 * 沟通过的人才列表页。
 *
 * - 标题为「沟通过」，空状态文案为「暂无沟通过的人才」
 * - 数据源为 [RecruiterChattedViewModel]
 * - 每次页面回到前台（ON_RESUME）时调用 [RecruiterChattedViewModel.ensureLoaded]
 * - 刷新后列表滚回顶部
 */
@Composable
fun RecruiterChattedScreen(
    onBack: () -> Unit,
    onOpenChat: (ChatRouteArgs) -> Unit = {},
    model: RecruiterChattedViewModel = hiltViewModel()
) {
    val uiState by model.state.collectAsStateWithLifecycle()
    // Remembered across recompositions and passed down, which lets this composable jump the list
    // back to the top after a refresh.
    val listState = rememberLazyListState()
    // scrollToItem is a suspend function, but onRefresh is a plain callback, so it needs a scope
    // tied to the composition.
    val scope = rememberCoroutineScope()

    // Fires on every resume, including the first one and each return from a chat, so ensureLoaded
    // runs many times over the screen's life.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.ensureLoaded()
    }

    // When building ChatRouteArgs, a missing peer or job gives 0 for ids and null for names, and a
    // null sdkTargetId becomes an empty string.
    ConversationSnapshotScreen(
        title = "沟通过",
        emptyText = "暂无沟通过的人才",
        errorMessage = uiState.errorMessage,
        conversations = uiState.conversations,
        isLoading = uiState.isLoading,
        listState = listState,
        onBack = onBack,
        onRefresh = {
            model.refresh()
            scope.launch {
                // Runs right after refresh() returns without waiting for new data, so it scrolls
                // the list as it currently stands.
                listState.scrollToItem(0)
            }
        },
        onOpenChat = { conv: ConversationItem ->
            // 其余字段使用 ChatRouteArgs 的默认值
            onOpenChat(
                ChatRouteArgs(
                    conv.convId,
                    conv.sdkTargetId.orEmpty(),
                    conv.displayName,
                    conv.peer?.avatar,
                    conv.peer?.userId ?: 0,
                    conv.peer?.companyId ?: 0,
                    conv.peer?.companyName,
                    conv.conversationJobId ?: 0,
                    conv.conversationJobName,
                    conv.peer?.resumeId ?: 0
                )
            )
        },
        isLoadingMore = uiState.isLoadingMore,
        hasMore = uiState.hasMore,
        onLoadMore = model::loadMore,
        onRetry = model::retry
    )
}
