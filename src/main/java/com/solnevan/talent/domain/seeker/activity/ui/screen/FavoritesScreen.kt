/*
 * Shows the user's saved jobs as a refreshable, paged list driven by FavoritesViewModel. State
 * from uiState feeds the list and an optional confirmation dialog. One-shot effects from
 * viewModel.effects become navigation callbacks or toasts. Each entry is drawn by FavoriteRow,
 * which fades entries marked invalid and shows the company line, favorite date and chat button
 * only when the item has job details. Tapping an invalid entry shows a toast instead of opening
 * the job.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesEffect
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Navigation is handed to the caller through lambdas that default to doing nothing, so an effect
 * whose callback is not supplied is dropped without notice.
 */
@Composable
fun FavoritesScreen(
    onBack: () -> Unit,
    onJobClick: (FavoriteItem) -> Unit = {},
    onCompanyClick: (FavoriteItem) -> Unit = {},
    onNavigateChat: (ChatRouteArgs) -> Unit = {},
    onOpenResumeRegister: () -> Unit = {},
    onOpenBlockedCompanies: () -> Unit = {},
    viewModel: FavoritesViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model publishes a new state, so the
    // list, dialog and loading flags always reflect the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // The list state is remembered here and passed into AppRefreshLoadList, so the scroll position
    // survives recomposition when items are added by paging.
    val listState = rememberLazyListState()

    // The Unit key starts the collector once, when the screen enters composition, and cancels it
    // when the screen leaves, so recompositions never start a second collector.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is FavoritesEffect.OpenChat -> onNavigateChat(effect.args)
                FavoritesEffect.OpenResumeRegister -> onOpenResumeRegister()
                FavoritesEffect.OpenBlockedCompanies -> onOpenBlockedCompanies()
                is FavoritesEffect.Toast -> AppToast.show(effect.message)
            }
        }
    }

    // There is no separate visibility flag: the dialog is shown while actionDialog is non-null,
    // and it disappears only once the view model's state no longer holds it.
    uiState.actionDialog?.let { dialog ->
        AppCenterDialog(
            visible = true,
            title = dialog.title,
            onDismiss = viewModel::dismissActionDialog,
            confirmText = dialog.confirmText,
            onConfirm = viewModel::confirmActionDialog,
            dismissText = dialog.cancelText
        ) {
            Text(
                text = dialog.message,
                fontSize = AppTypography.size15,
                color = AppColor.textSub
            )
        }
    }

    // isRefreshing is split by list content. On a first load with no items, isLoading is true and
    // isRefreshing is false, so a full loading view shows. With items already present, the pull
    // indicator shows instead. Items are keyed by favId, so each favId must be unique within the
    // list.
    AppScreenScaffold(title = "收藏的职位", onBack = onBack, backgroundColor = AppColor.bgPage) { padding ->
        AppRefreshLoadList(
            items = uiState.items,
            isRefreshing = uiState.isRefreshing && uiState.items.isNotEmpty(),
            isLoading = uiState.isRefreshing && uiState.items.isEmpty(),
            isLoadingMore = uiState.isLoading,
            hasMore = uiState.hasMore,
            errorMessage = uiState.errorMessage,
            onRefresh = viewModel::refresh,
            onLoadMore = viewModel::loadMore,
            key = { it.favId },
            modifier = Modifier.padding(padding),
            lazyListState = listState,
            backgroundColor = AppColor.bgPage,
            contentPadding = PaddingValues(bottom = 12.dp),
            emptyText = "暂无收藏的职位"
        ) { item ->
            FavoriteRow(
                item = item,
                onClick = {
                    if (item.invalid) {
                        // orEmpty maps a null reason to an empty string, so ifBlank shows the
                        // default message for a null, empty or whitespace-only reason.
                        val reason = item.invalidReasonText.orEmpty()
                        AppToast.show(reason.ifBlank { "该职位已失效" })
                    } else {
                        // Only items not marked invalid reach onJobClick.
                        onJobClick(item)
                    }
                },
                onCompanyClick = { onCompanyClick(item) },
                onChatClick = { viewModel.createChat(item) }
            )
        }
    }
}

/**
 * contentClickable only gates the company link; the card itself is always clickable through
 * onClick.
 */
@Composable
fun FavoriteRow(
    item: FavoriteItem,
    onClick: () -> Unit,
    onCompanyClick: () -> Unit,
    onChatClick: () -> Unit,
    contentClickable: Boolean = true
) {
    // Invalid items are drawn at 45% opacity; all others are drawn fully opaque.
    val alpha = if (item.invalid) 0.45f else 1f
    // Modifier order matters here. The outer padding acts as a margin outside the clipped card.
    // clickable comes before the inner padding, so the whole card, padding included, is tappable.
    // alpha comes after background, so only the content fades while the card background stays
    // opaque.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 16.dp)
            .alpha(alpha)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge appears before the title only when jobType equals 2.
                    if (item.jobType == 2) {
                        PartTimeJobBadge()
                    }
                    // weight(1f, fill = false) lets a long title shrink and ellipsize so the
                    // reason tag after it stays visible, without stretching a short title across
                    // the row.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = AppTypography.weightBold)) {
                                // Name and salary share one annotated string, so they ellipsize
                                // together on a single line; a null jobName falls back to a
                                // default label.
                                append(item.jobName ?: "职位")
                            }
                            append("  ")
                            withStyle(
                                SpanStyle(
                                    fontWeight = AppTypography.weightBold,
                                    color = AppColor.contentStrongText
                                )
                            ) {
                                append(item.salaryText)
                            }
                        },
                        fontSize = AppTypography.size16,
                        color = AppColor.contentStrongText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    // The reason tag appears only for invalid items with a non-blank reason, so a
                    // blank reason never produces an empty grey chip.
                    if (item.invalid && !item.invalidReasonText.isNullOrBlank()) {
                        // The start padding on an empty Spacer leaves a 6dp gap between the title
                        // and the tag.
                        Spacer(Modifier.padding(start = 6.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(3.dp))
                                .background(AppColor.bgInput)
                                .padding(horizontal = 5.dp, vertical = 2.dp)
                        ) {
                            Text(item.invalidReasonText, fontSize = AppTypography.size11, color = AppColor.textSub, maxLines = 1)
                        }
                    }
                }
                // Without job detail the row shows only the title line, with no company, date or
                // chat button.
                if (item.hasJobDetail) {
                    Spacer(Modifier.height(5.dp))
                    // A null companyId counts as 0, so the company link is active only for a
                    // positive id on a valid item while contentClickable is true.
                    ActivityCompanyMetaLine(
                        cityName = item.cityName.orEmpty(),
                        companyName = item.companyName.orEmpty(),
                        clickable = contentClickable &&
                            (item.companyId ?: 0) > 0 &&
                            !item.invalid,
                        onCompanyClick = onCompanyClick
                    )
                    Row(
                        modifier = Modifier.padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // When the formatted date is blank, a weighted Spacer takes its place so
                        // the chat button still stays at the right edge.
                        val favText = DateFormatter.formatTimestamp("yyyy-MM-dd", item.favTime)
                        if (favText.isNotBlank()) {
                            Text(favText, fontSize = AppTypography.size12, color = AppColor.placeholder, modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        } else Spacer(Modifier.weight(1f))
                        // The button appears only when chatAction is present and visible. A
                        // disabled action still draws the same outline and only ignores taps.
                        item.chatAction?.takeIf { it.visible }?.let { action ->
                            Box(
                                modifier = Modifier
                                    .width(80.dp)
                                    .height(26.dp)
                                    .clip(RoundedCornerShape(13.dp))
                                    .border(0.7.dp, AppColor.primary, RoundedCornerShape(13.dp))
                                    .clickable(enabled = action.enabled, onClick = onChatClick),
                                contentAlignment = Alignment.Center
                            ) {
                                // A blank button title falls back to a default label. softWrap is
                                // off and maxLines is 1, so the text stays on one line inside the
                                // fixed 80dp button.
                                Text(
                                    action.buttonTitle.ifBlank { "立即开聊" },
                                    fontSize = AppTypography.size12,
                                    color = AppColor.primary,
                                    softWrap = false,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
