/*
 * Renders the recruiter's interaction page: a header, a row of category tabs and a paged list of
 * talent cards, all driven by state from RecruiterInteractionViewModel. Tab selection, retry,
 * refresh and load-more go back to the view model. Starting a chat is handed to its
 * chatController. That controller's effects are collected once and turned into chat navigation,
 * prerequisite navigation or a toast. Its state also feeds the overlays drawn after the list.
 */
package com.solnevan.talent.domain.recruiter.message.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.component.InteractionCategoryTabs
import com.solnevan.talent.domain.common.messages.ui.component.InteractionHeader
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.mapper.toCardUiModel
import com.solnevan.talent.domain.recruiter.message.ui.viewmodel.RecruiterInteractionViewModel
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterChatOverlays
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterResumeCard
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatEffect
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 我的沟通 — 含头部与分类 Tab + 列表。
 */
@Composable
fun RecruiterInteractionScreen(
    onBack: () -> Unit,
    onResumeClick: (TalentCardUiModel) -> Unit = {},
    onNavigateChat: (ChatRouteArgs) -> Unit = {},
    onNavigatePrerequisite: (action: String, rightsResolution: RecruiterRightsResolution?) -> Unit = { _, _ -> },
) {
    // The content below the header fills the rest of the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
    ) {
        // The header's messages action is used as the back action for this page.
        InteractionHeader(onMessagesClick = onBack)
        // No view model is passed here, so the content gets its own through hiltViewModel.
        RecruiterInteractionContent(
            onResumeClick = onResumeClick,
            onNavigateChat = onNavigateChat,
            onNavigatePrerequisite = onNavigatePrerequisite,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * 「我的沟通」分类 Tab 工具栏 + 列表；不含页级标题。
 */
@Composable
fun RecruiterInteractionContent(
    onResumeClick: (TalentCardUiModel) -> Unit = {},
    onNavigateChat: (ChatRouteArgs) -> Unit = {},
    onNavigatePrerequisite: (action: String, rightsResolution: RecruiterRightsResolution?) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
    viewModel: RecruiterInteractionViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least started, so the UI stops
    // reacting in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Chat state comes from the controller rather than the list state, so dialogs and job
    // selection update on their own.
    val chatState by viewModel.chatController.state.collectAsStateWithLifecycle()

    // 收集开聊副作用：跳转会话、前置条件页或提示
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection starts once when the content enters composition and is
        // cancelled when it leaves.
        viewModel.chatController.effects.collect { effect ->
            when (effect) {
                is RecruiterChatEffect.NavigateChat -> onNavigateChat(effect.args)
                is RecruiterChatEffect.NavigatePrerequisite -> onNavigatePrerequisite(effect.action, effect.rightsResolution)
                is RecruiterChatEffect.Toast -> AppToast.show(effect.message)
            }
        }
    }
    Column(
        modifier = modifier.background(AppColor.bgPage),
    ) {
        // Titles get the count appended only when it is positive; a tab "A" with count 3 shows "A
        // 3", while count 0 shows just "A".
        InteractionCategoryTabs(
            titles = state.tabs.map { t ->
                if (t.count > 0) "${t.title} ${t.count}" else t.title
            },
            selectedIndex = state.selectedTab,
            onSelect = viewModel::selectTab,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The list is shown only once at least one tab exists; with no tabs, the branch below
        // chooses what to show instead.
        when {
            // 分类为空：显示加载中、错误或空态
            state.tabs.isEmpty() -> when {
                // Loading is checked before the error, so a spinner shows while tabs load even if
                // an older error message is still set.
                state.isLoadingTabs -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = AppColor.primary)
                }

                // Retry reloads the tabs, not the list, since the tabs are what is missing here.
                !state.errorMessage.isNullOrBlank() -> AppPageErrorState(onRetry = viewModel::loadTabs)

                else -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "暂无互动分类",
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14,
                    )
                }
            }

            else -> {
                // One refreshing flag is split by item count: with items it drives the
                // pull-refresh indicator, and with none it drives the full loading state. Items
                // are keyed by resumeId.
                AppRefreshLoadList(
                    items = state.items,
                    isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
                    isLoading = state.isRefreshing && state.items.isEmpty(),
                    isLoadingMore = state.isLoadingMore,
                    hasMore = state.hasMore,
                    backgroundColor = AppColor.bgPage,
                    contentPadding = PaddingValues(top = 6.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    emptyText = "暂无互动人才",
                    errorMessage = state.errorMessage,
                    key = { it.resumeId },
                    onRefresh = viewModel::refresh,
                    onLoadMore = viewModel::loadMore,
                ) { t ->
                    val card = t.toCardUiModel()
                    // The card model is rebuilt from the raw item, and that same card is what a
                    // valid click passes to onResumeClick.
                    RecruiterResumeCard(
                        item = card,
                        onClick = {
                            if (t.invalid) {
                                // A null or blank reason both fall back to the generic expired
                                // message.
                                val r = t.invalidReasonText.orEmpty()
                                // Invalid items never open the resume; tapping only shows a toast.
                                AppToast.show(if (r.isBlank()) "该条目已失效" else r)
                            } else {
                                onResumeClick(card)
                            }
                        },
                        // 开聊统一交给 chatController 处理
                        onSayHi = {
                            viewModel.chatController.startChat(
                                resumeId = t.resumeId,
                                isInvalid = t.invalid,
                                invalidReasonText = t.invalidReasonText.orEmpty(),
                                chatAction = t.chatAction,
                                entryPage = "interaction_list",
                                jobId = t.jobId ?: 0,
                            )
                        },
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    )
                }
            }
        }
    }
    // The overlays are emitted after the column, so their dialogs and job picker sit above the
    // list. Each confirm, dismiss and selection goes back to the chat controller.
    RecruiterChatOverlays(
        state = chatState,
        onConfirmDialog = viewModel.chatController::confirmDialog,
        onDismissDialog = viewModel.chatController::dismissDialog,
        onJobSelected = viewModel.chatController::onJobSelected,
        onDismissJobSelection = viewModel.chatController::dismissJobSelection,
    )
}
