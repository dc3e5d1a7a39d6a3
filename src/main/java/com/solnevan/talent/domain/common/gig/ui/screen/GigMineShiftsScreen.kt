/*
 * Shows the recruiter's own gig shifts as a list that can be refreshed and paged, and lets them
 * cancel open shifts or go confirm completed work. GigMineShiftsScreen collects the view model's
 * UI state and its one-off effects, maps the state flags onto AppRefreshLoadList, and draws each
 * GigShiftCard with GigMineShiftCard. Cancelling takes two steps. Tapping cancel on a card only
 * stores that shift id in local state, which opens a confirm dialog, and only confirming calls
 * model.cancel. A toast message from state is shown and then handed back to the model through
 * clearToast.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftStatus
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppEmptyStateView
import com.solnevan.talent.ui.components.AppLoadingStateView
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.EmptyStateIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun GigMineShiftsScreen(
    onBack: () -> Unit,
    onOpenPublish: () -> Unit,
    onOpenDetail: (Int) -> Unit,
    model: GigMineShiftsViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // The effect is keyed on isLoading, so it runs only when that flag changes, and it scrolls
    // only when a load starts. A refresh therefore shows the first page from the top, not from
    // where the user had scrolled.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) listState.scrollToItem(0)
    }
    // Zero means no dialog is open. The code treats only a positive value as a shift waiting for
    // cancel confirmation.
    var pendingCancelShiftId by remember { mutableIntStateOf(0) }

    // The effect reruns only when the message value changes, and model.clearToast is called
    // straight after the toast is shown.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            AppToast.show(it)
            model.clearToast()
        }
    }
    // Keying on Unit starts the collection once while the screen stays in composition, so
    // recomposition does not restart it. The OpenPublish effect is routed to the navigation
    // callback.
    LaunchedEffect(Unit) {
        model.effects.collect { effect ->
            when (effect) {
                GigMineShiftsEffect.OpenPublish -> onOpenPublish()
            }
        }
    }

    AppScreenScaffold(
        title = "日结班次",
        onBack = onBack,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Refresh failed while items are already shown: tap to retry
            if (state.list.isNotEmpty() && state.errorMessage != null) {
                // The whole row is clickable and calls retry. When the list is empty, the error is
                // instead passed to AppRefreshLoadList.
                Text(
                    "${state.errorMessage} · 点击重试",
                    Modifier.fillMaxWidth().clickable(onClick = model::retry).padding(16.dp),
                    color = AppColor.textSub,
                )
            }
            // One isLoading flag drives two indicators. With 3 items shown, a load sets
            // isRefreshing true and isLoading false, so the items stay visible under the refresh
            // indicator. With no items it shows the full loading view instead. Keying rows by
            // shiftId keeps them stable as pages are added. Cancel is offered only for OPEN shifts
            // that recruiterListClosed does not mark as closed. Only the card whose id matches
            // busyShiftId shows the busy state.
            AppRefreshLoadList(
                items = state.list,
                isRefreshing = state.isLoading && state.list.isNotEmpty(),
                isLoading = state.isLoading && state.list.isEmpty(),
                isLoadingMore = state.isLoadingMore,
                hasMore = state.hasMore,
                modifier = Modifier.weight(1f),
                lazyListState = listState,
                contentPadding = PaddingValues(16.dp),
                key = { it.shiftId },
                errorMessage = state.errorMessage,
                onRefresh = model::refresh,
                onLoadMore = model::loadMore,
                emptyContent = {
                    AppEmptyStateView(
                        message = "暂无班次，去发布一个吧",
                        actionText = "立即发布",
                        icon = EmptyStateIcon.Task,
                        onClick = model::openPublish,
                    )
                },
            ) { card ->
                GigMineShiftCard(
                    card = card,
                    cancelling = state.busyShiftId == card.shiftId,
                    showCancel = card.status == GigShiftStatus.OPEN && !GigShiftStatus.recruiterListClosed(card),
                    showFinish = GigShiftStatus.isCompletableByRecruiter(card),
                    onClick = { onOpenDetail(card.shiftId) },
                    onCancel = { pendingCancelShiftId = card.shiftId },
                )
            }
        }
    }

    // The id is copied into a val so that onConfirm still cancels the right shift, because
    // pendingCancelShiftId is reset to 0 before cancel is called.
    val cancelTargetShiftId = pendingCancelShiftId
    if (cancelTargetShiftId > 0) {
        // Confirming and dismissing both reset the pending id to 0, which closes the dialog on the
        // next recomposition.
        AppActionConfirmDialog(
            title = "取消班次",
            message = "取消后班次将关闭且不可恢复；已支付且无人接单的班次会按规则退款。确定取消吗？",
            confirmText = "确认取消",
            onConfirm = {
                pendingCancelShiftId = 0
                model.cancel(cancelTargetShiftId)
            },
            onDismiss = { pendingCancelShiftId = 0 },
        )
    }
}

/**
 * Draws a single shift card. The caller decides whether the cancel and finish buttons appear, and
 * the card uses recruiterListClosed only to grey out the title and the amount.
 */
@Composable
internal fun GigMineShiftCard(
    card: GigShiftCard,
    cancelling: Boolean,
    showCancel: Boolean,
    showFinish: Boolean,
    onClick: () -> Unit,
    onCancel: () -> Unit,
) {
    val closed = GigShiftStatus.recruiterListClosed(card)
    val statusText = GigShiftStatus.recruiterListLabel(card)
    // Modifier order matters here. The outer vertical padding spaces the cards apart, and clip
    // comes before background and clickable so the fill and ripple follow the rounded shape. The
    // last padding insets the content inside the card.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 5.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, AppColor.line, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(15.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                card.tradeName,
                Modifier.weight(1f),
                color = if (closed) AppColor.textSub else AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold,
            )
            Spacer(Modifier.width(8.dp))
            GigShiftStatusBadge(card.status, statusText)
        }
        Spacer(Modifier.height(7.dp))
        // A blank store name falls back to a fixed label, so the date line never starts with a
        // bare separator.
        Text("${card.storeName.ifBlank { "到店日结" }} · ${card.workDate}", color = AppColor.textSub, fontSize = AppTypography.size13)
        // A blank address skips both the text and its spacer, so no gap is left behind.
        if (card.addressText.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(card.addressText, color = AppColor.placeholder, fontSize = AppTypography.size12)
        }
        Spacer(Modifier.height(12.dp))
        Row(
            Modifier.fillMaxWidth()
                .background(AppColor.bgPage, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            Column(Modifier.weight(1f)) {
                // Shows accepted against required headcount, for example 2/5 when two of five
                // places are taken.
                Text("${card.acceptedCount}/${card.peopleCount}", color = AppColor.textMain, fontWeight = AppTypography.weightBold)
                Text("接单人数", color = AppColor.placeholder, fontSize = AppTypography.size11)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    "${card.takeHomeAmountText}元",
                    color = if (closed) AppColor.textSub else AppColor.primary,
                    fontWeight = AppTypography.weightBold,
                )
                Text("每人到手", color = AppColor.placeholder, fontSize = AppTypography.size11)
            }
        }
        Spacer(Modifier.height(11.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("查看详情 ›", color = AppColor.textSub, fontSize = AppTypography.size12)
            Spacer(Modifier.weight(1f))
            // While this shift is being cancelled, the label changes and the click is disabled, so
            // a second tap cannot open another confirm dialog for it.
            if (showCancel) {
                Text(
                    if (cancelling) "处理中..." else "取消班次",
                    color = AppColor.danger,
                    fontSize = AppTypography.size12,
                    modifier = Modifier.clip(RoundedCornerShape(7.dp))
                        .border(0.5.dp, AppColor.danger, RoundedCornerShape(7.dp))
                        .clickable(enabled = !cancelling, onClick = onCancel)
                        .padding(horizontal = 11.dp, vertical = 6.dp),
                )
            }
            // The finish button reuses onClick, so it opens the same detail screen as tapping the
            // card. It can appear alongside the cancel button, because the two flags are separate.
            if (showFinish) {
                Text(
                    "去确认完工",
                    color = AppColor.primary,
                    fontSize = AppTypography.size12,
                    modifier = Modifier.clip(RoundedCornerShape(7.dp))
                        .background(AppColor.primarySoft)
                        .clickable(onClick = onClick)
                        .padding(horizontal = 11.dp, vertical = 6.dp),
                )
            }
        }
    }
}
