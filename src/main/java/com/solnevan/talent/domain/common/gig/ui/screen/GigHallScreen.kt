/*
 * Shows a hall of daily-paid shift openings that the user can filter by city and by work dates.
 * Data moves one way: `uiState` from `GigHallViewModel` drives the chips, the list and the date
 * sheet, and user actions call view-model methods. Navigation comes back as one-shot effects,
 * which are collected once and passed to the caller's callbacks. Toast messages are shown and then
 * cleared in the view model. The date sheet's open flag is local UI state, and chosen dates reach
 * the view model only when the user confirms.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.model.formatGigTimeRange
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 今日日结班次大厅：按城市与日期筛选可接的日结班次。
 */
@Composable
fun GigHallScreen(
    onBack: () -> Unit,
    onOpenDetail: (shiftId: Int) -> Unit,
    onOpenCitySelect: (selectedAreaId: Int) -> Unit = {},
    viewModel: GigHallViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen does not consume state
    // updates while it is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This is a plain call, so it runs again on every recomposition; the same value goes to both
    // the date chip label and the sheet, so they share one reference day.
    val today = GigScheduleRules.todayIso()
    // `remember` keeps the flag across recompositions but not across a configuration change, so a
    // rotation closes the sheet.
    var sheetOpen by remember { mutableStateOf(false) }

    // The effect is keyed on the message text, so it runs again only when that text changes.
    // Clearing it back to null lets the same text show again later, because the key goes from the
    // text to null and back.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }
    // The `Unit` key starts this collector once each time the screen enters composition and
    // cancels it when the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is GigHallEffect.OpenDetail -> onOpenDetail(effect.shiftId)
                is GigHallEffect.OpenCitySelect -> onOpenCitySelect(effect.selectedAreaId)
            }
        }
    }

    // The outer `Box` lets the date sheet draw on top of the whole scaffold instead of inside its
    // column.
    Box(Modifier.fillMaxSize()) {
        AppScreenScaffold(
            title = "今日日结",
            onBack = onBack,
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).background(AppColor.bgPage)) {
                Text(
                    text = "到店日结班次大厅，不是职位列表。接单后需到店打卡。",
                    modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).padding(horizontal = 16.dp, vertical = 12.dp),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgCard)
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The chip is highlighted only when a region is chosen. Its click goes to the
                    // view model, not to `onOpenCitySelect`; in this file the city picker opens
                    // only through the `OpenCitySelect` effect collected above.
                    GigHallFilterChip(
                        label = uiState.cityName,
                        selected = uiState.hasSelectedRegion,
                        onClick = viewModel::openCitySelect,
                        showDropdownArrow = true,
                    )
                    // The date chip is always drawn as selected, and its label is worked out from
                    // the chosen dates relative to `today`. Tapping it only opens the local sheet.
                    GigHallFilterChip(
                        label = formatGigHallDateLabel(uiState.workDates, today),
                        selected = true,
                        onClick = { sheetOpen = true },
                        showDropdownArrow = true,
                    )
                }
                // The full loading state is shown only while the list is empty. A reload that
                // already has items keeps showing them and relies on `isRefreshing` and
                // `isLoadingMore` instead. Keying rows by `shiftId` keeps each row's identity
                // stable when pages are added.
                AppRefreshLoadList(
                    items = uiState.list,
                    isRefreshing = uiState.isRefreshing,
                    isLoading = uiState.isLoading && uiState.list.isEmpty(),
                    isLoadingMore = uiState.isLoadingMore,
                    hasMore = uiState.hasMore,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                    emptyText = "暂无可接班次",
                    errorMessage = uiState.errorMessage,
                    emptyContent = {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                "暂无可接班次",
                                color = AppColor.textMain,
                                fontSize = AppTypography.size16,
                                fontWeight = AppTypography.weightBold,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                "店家发布并支付后会出现在这里",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size13,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(20.dp))
                            // This reload link calls the same `refresh` as pull-to-refresh, so an
                            // empty result can be retried without a swipe.
                            Text(
                                "重新加载",
                                modifier = Modifier.clickable { viewModel.refresh() },
                                color = AppColor.primary,
                                fontSize = AppTypography.size15,
                                fontWeight = AppTypography.weightBold,
                            )
                        }
                    },
                    onRefresh = viewModel::refresh,
                    onLoadMore = viewModel::loadMore,
                    key = { it.shiftId },
                ) { item ->
                    val available = item.isAcceptAvailable()
                    // Tapping a card asks the view model to open the detail page; the screen moves
                    // only when the `OpenDetail` effect arrives.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColor.bgCard)
                            .clickable { viewModel.openDetail(item.shiftId) }
                            .padding(14.dp),
                    ) {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The title takes the leftover width through `weight(1f)`, which keeps
                            // the "已截止" tag pinned to the right edge. For shifts that are no
                            // longer available, the title is greyed.
                            Text(
                                "到店${item.tradeName} · ${formatGigTimeRange(item.startAt, item.endAt)}",
                                modifier = Modifier.weight(1f),
                                color = if (available) AppColor.textMain else AppColor.textSub,
                                fontSize = AppTypography.size15,
                                fontWeight = AppTypography.weightBold,
                            )
                            if (!available) {
                                Text("已截止", color = AppColor.textSub, fontSize = AppTypography.size12)
                            }
                        }
                        Spacer(Modifier.height(4.dp))
                        // `ifBlank` falls back to the address when the store name is empty or
                        // whitespace only. For example, a blank store name with the address "A路1号"
                        // shows "A路1号 · " followed by the work date.
                        Text(
                            "${item.storeName.ifBlank { item.addressText }} · ${item.workDate}",
                            color = AppColor.textSub,
                            fontSize = AppTypography.size12,
                        )
                        Spacer(Modifier.height(8.dp))
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The amount text is used exactly as received, with a per-shift unit
                            // added; it turns grey when the shift cannot be accepted.
                            Text(
                                "${item.takeHomeAmountText}元/班",
                                color = if (available) AppColor.primary else AppColor.textSub,
                                fontSize = AppTypography.size15,
                                fontWeight = AppTypography.weightBold,
                            )
                            // This shows headcount as accepted out of needed, such as "3/5人". The
                            // values are not checked against each other here.
                            Text(
                                "${item.acceptedCount}/${item.peopleCount}人",
                                color = AppColor.textSub,
                                fontSize = AppTypography.size12,
                            )
                        }
                    }
                }
            }
        }
        // The sheet starts from the current dates. Dismissing it throws its edits away, while
        // confirming sends the new dates to the view model before the sheet closes.
        if (sheetOpen) {
            GigHallDateSheet(
                initialWorkDates = uiState.workDates,
                todayIso = today,
                onDismiss = { sheetOpen = false },
                onConfirm = { next ->
                    viewModel.setWorkDates(next)
                    sheetOpen = false
                },
            )
        }
    }
}
