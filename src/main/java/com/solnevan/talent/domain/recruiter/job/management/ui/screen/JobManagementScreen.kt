package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

/**
 * Keys must match the view model's statusFilter values and each item's statusKey. "all" is the
 * only key that is not filtered on, and list order sets the pager page index.
 */
private data class StatusTab(val key: String, val label: String)
private val statusTabs = listOf(
    StatusTab("all",     "全部"),
    StatusTab("active",  "开放中"),
    StatusTab("pending", "待开放"),
    StatusTab("offline", "已关闭"),
    StatusTab("expired", "已过期"),
)

/**
 * 招聘者 - 职位管理。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun JobManagementScreen(
    companyId: Int = 0,
    onBack: () -> Unit,
    onPublishClick: () -> Unit = {},
    onJobSelect: (ManagedJob) -> Unit = {},
    onShareSelect: (Int, Int) -> Unit = { _, _ -> },
    onTabChange: (Int) -> Unit = {},
    onFilterChange: (searchTitle: String, refreshTime: Int) -> Unit = { _, _ -> },
    model: JobManagementViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    // One list state per tab, kept across page switches so each tab keeps its own scroll position.
    // Every statusTabs key is present, so getValue below cannot miss.
    val tabListStates = remember {
        statusTabs.associate { it.key to LazyListState() }
    }
    // Recomputed on every recomposition from the current filter. For example, "pending" gives page
    // 2, and an unknown key (-1) falls back to page 0, "all".
    val initialPage = statusTabs.indexOfFirst { it.key == state.statusFilter }.coerceAtLeast(0)
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { statusTabs.size })
    val pagerScope = rememberCoroutineScope()
    var shareJob by remember { mutableStateOf<ManagedJob?>(null) }
    var showShareOption by remember { mutableStateOf(false) }
    var confirmJob by remember { mutableStateOf<ManagedJob?>(null) }
    var showCompanyShare by remember { mutableStateOf(false) }
    var refreshJob by remember { mutableStateOf<ManagedJob?>(null) }

    // Re-runs whenever companyId changes. The default of 0 is still passed through.
    LaunchedEffect(companyId) { model.setCompanyId(companyId) }
    // Shown once, then cleared. Clearing resets the key to null, so the same text raised again
    // still triggers a new toast.
    LaunchedEffect(state.toastMessage) {
        val msg = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(msg); model.clearToast()
    }
    // Pulls the pager to the page of a filter changed from outside the pager. It only scrolls when
    // the page differs, so it does not fight a swipe already in progress.
    LaunchedEffect(state.statusFilter) {
        if (pagerState.currentPage != initialPage) {
            pagerState.scrollToPage(initialPage)
        }
    }
    // Pushes a swiped page back into the view model. The key != filter check stops this effect and
    // the one above from looping into each other.
    LaunchedEffect(pagerState.currentPage, state.statusFilter) {
        val key = statusTabs.getOrNull(pagerState.currentPage)?.key ?: return@LaunchedEffect
        if (key != state.statusFilter) {
            model.switchFilter(key)
        }
    }
    // Keyed on the token, so a new token reopens the sheet even for the same job. Zero means no
    // request, and consuming the token prevents a reopen on recomposition.
    LaunchedEffect(state.shareSheetToken) {
        val detail = state.shareJobDetail ?: return@LaunchedEffect
        if (state.shareSheetToken != 0L) {
            shareJob = detail.toManagedJobForShare()
            showShareOption = true
            model.consumeShareSheetToken()
        }
    }

    AppScreenScaffold(
        title = "职位管理", onBack = onBack,
        backgroundColor = AppColor.bgPage,
        endContent = {
            Image(
                painter = painterResource(com.solnevan.talent.R.drawable.legacy_share1),
                contentDescription = "分享企业",
                modifier = Modifier
                    .size(44.dp)
                    .clickable {
                        // The icon opens the sheet only when the share data converts to a web
                        // page. Otherwise it just shows a toast.
                        if (state.companyShareData?.toWebPageOrNull() != null) {
                            showCompanyShare = true
                        } else {
                            AppToast.show("暂无可分享链接")
                        }
                    }
                    .padding(9.dp),
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .height(44.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(AppColor.primary)
                    .clickable(onClick = onPublishClick),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "发布新职位",
                    color = Color.White,
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightBold,
                )
            }
        },
    ) { pad ->
        val facade = model.uiFacades.render
        Column(modifier = Modifier.fillMaxSize().padding(pad).background(AppColor.bgPage)) {
            // Unknown keys map to index 0. The index is reported before the animated scroll, and
            // the pager then drives switchFilter.
            StatusTabs(
                current = state.statusFilter,
                onSelect = { key ->
                    onTabChange(statusTabs.indexOfFirst { it.key == key }.coerceAtLeast(0))
                    pagerScope.launch { pagerState.animateScrollToPage(statusTabs.indexOfFirst { it.key == key }.coerceAtLeast(0)) }
                },
            )
            // With 5 tabs this keeps the other 4 pages composed, so their lists and scroll state
            // survive swipes.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxSize(),
                beyondViewportPageCount = statusTabs.size - 1,
            ) { page ->
                val tabKey = statusTabs.getOrNull(page)?.key ?: "all"
                // Filters again only when the items or the tab change. The "all" tab reuses the
                // full list as is.
                val filtered = remember(state.items, tabKey) {
                    if (tabKey == "all") state.items else state.items.filter { it.statusKey == tabKey }
                }
                // Loading falls back to the global flag when no per-status entry exists for this
                // tab.
                JobManagementList(
                    items = filtered,
                    renderTick = state.renderTick,
                    isActiveTab = page == pagerState.currentPage,
                    loading = state.loadingByStatus.getOrElse(tabKey) { state.isLoading },
                    quota = state.quota,
                    refreshTimeFilters = state.refreshTimeFilters,
                    listState = tabListStates.getValue(tabKey),
                    formatTime = { stamp -> facade.formatActiveInterval(stamp) },
                    shouldClearSearch = { job -> job.status != AppConst.OPEN && !job.isAutoRefresh },
                    onJobClick = onJobSelect,
                    onFilterChange = { lastSearch, refreshTime ->
                        model.updateTabFilter(tabKey, lastSearch, refreshTime)
                        model.loadJobList(tabKey)
                    },
                    onRefresh = { job -> refreshJob = job },
                    onShare = { job -> model.loadJobDetail(job, forShare = true) },
                    onEdit = { job -> model.loadJobDetail(job, forShare = false) },
                    onStatusClick = { job -> confirmJob = job },
                )
            }
        }
    }

    // onOnline reads shareAfterOpen before the prompt is dismissed, because dismissing may reset
    // it.
    JobManagementConfirmationDialogs(
        confirmJob = confirmJob,
        pendingOpenJob = state.pendingOpenJob,
        onlineNotice = state.onlineNotice,
        shareAfterOpen = state.shareAfterOpen,
        upgradePrompt = state.upgradePrompt,
        upgradeJobId = state.upgradeJobId,
        smartRefreshPurchasePrompt = state.smartRefreshPurchasePrompt,
        smartRefreshJobId = state.smartRefreshJobId,
        onDismissConfirm = { confirmJob = null },
        onOffline = { job ->
            model.offlineJob(job.actualId)
            confirmJob = null
        },
        onDismissOpen = model::dismissOpenPrompt,
        onOnline = { job ->
            model.onlineJob(job.actualId, state.shareAfterOpen)
            model.dismissOpenPrompt()
        },
        onDismissUpgrade = model::clearUpgradePrompt,
        onDismissSmart = model::clearSmartRefreshPurchasePrompt,
        onJobUpgraded = onFilterChange,
    )

    // The sheet exists only while refreshJob is set. Every path clears it before calling the
    // model, so the sheet closes even if the action fails.
    refreshJob?.let { job ->
        JobRefreshMethodSheet(
            visible = true,
            smartRefreshSwitchOn = job.hasAutoRefresh,
            onDismiss = { refreshJob = null },
            onManualRefresh = {
                refreshJob = null
                model.refreshJob(job.actualId)
            },
            onSmartRefresh = {
                refreshJob = null
                model.toggleAutoRefresh(job)
            },
        )
    }

    // shareJob is never reset here, so the flow stays composed after the options sheet is
    // dismissed.
    shareJob?.let { job ->
        JobShareFlow(
            job = job,
            companyId = state.companyId,
            showOptionSheet = showShareOption,
            onDismissOptions = { showShareOption = false },
            onShareSelect = onShareSelect,
        )
    }

    // The elvis return exits the whole composable when there is no shareable page. Since this is
    // the last call, only this sheet is skipped.
    ShareBottomSheet(
        visible = showCompanyShare,
        data = state.companyShareData?.toWebPageOrNull() ?: return,
        platforms = listOf(
            SharePlatform.WECHAT_FRIEND,
            SharePlatform.WECHAT_MOMENTS,
            SharePlatform.QQ_FRIEND,
            SharePlatform.QQ_ZONE,
            SharePlatform.WEIBO,
        ),
        onDismiss = { showCompanyShare = false },
    )
}

@Composable
private fun StatusTabs(current: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppColor.bgCard),
        verticalAlignment = Alignment.Top,
    ) {
        statusTabs.forEach { status ->
            val selected = current == status.key
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable { onSelect(status.key) },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = status.label,
                    color = if (selected) AppColor.primary else AppColor.textSub,
                    fontSize = AppTypography.size14,
                    fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
                )
                Spacer(Modifier.height(7.dp))
                // The indicator always takes up space and is only transparent when unselected, so
                // labels do not shift between tabs.
                Box(
                    modifier = Modifier
                        .width(24.dp)
                        .height(2.dp)
                        .background(
                            if (selected) AppColor.primary else Color.Transparent,
                            RoundedCornerShape(1.dp),
                        ),
                )
            }
        }
    }
}
