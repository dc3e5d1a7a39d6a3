/*
 * Shows the recruiter's job management screen: a status tab row over a pager of job lists, a
 * publish button, a company share action, and the dialogs and sheets for taking jobs offline,
 * opening, refreshing and sharing them. Two effects keep the pager page and the view model's
 * statusFilter in step, one in each direction. Remembered local state holds which job is waiting
 * for an offline confirmation, a refresh choice or a share sheet. The view model's state drives
 * toasts, open and purchase prompts, and when the job share sheet appears.
 */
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
import androidx.compose.runtime.rememberUpdatedState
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

internal data class StatusTab(val key: String, val label: String)
/**
 * The list order is the pager page order, so page n shows the filter at index n. Adding or moving
 * an entry changes both the page count and which filter each page maps to.
 */
internal val statusTabs = listOf(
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
    // Each tab key gets its own scroll state, created once, so each tab's list keeps its position
    // while the user swipes between pages.
    val tabListStates = remember {
        statusTabs.associate { it.key to LazyListState() }
    }
    // This is recomputed on every recomposition from the current filter. A filter missing from
    // statusTabs gives -1, which falls back to page 0, the "all" tab.
    val initialPage = statusTabs.indexOfFirst { it.key == state.statusFilter }.coerceAtLeast(0)
    // The pager state uses initialPage only when it is first created. Later filter changes move
    // the pager through the statusFilter effect below.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { statusTabs.size })
    val pagerScope = rememberCoroutineScope()
    var shareJob by remember { mutableStateOf<ManagedJob?>(null) }
    var showShareOption by remember { mutableStateOf(false) }
    // These are kept as state holders, not only delegates, so the same holders can go to the
    // screen body, which writes the chosen job into them while the dialogs below read it.
    val confirmJobState = remember { mutableStateOf<ManagedJob?>(null) }
    var confirmJob by confirmJobState
    var showCompanyShare by remember { mutableStateOf(false) }
    val refreshJobState = remember { mutableStateOf<ManagedJob?>(null) }
    var refreshJob by refreshJobState

    // The company id is passed to the view model on first composition and again whenever the
    // argument changes.
    LaunchedEffect(companyId) { model.setCompanyId(companyId) }
    // Keyed on the message, so each new message shows one toast, and clearToast is called right
    // after it is shown.
    LaunchedEffect(state.toastMessage) {
        val msg = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(msg); model.clearToast()
    }
    // When the filter changes from the view model side, initialPage already matches the new filter
    // in this composition, so the pager jumps to that page without animation. The check skips the
    // scroll when a swipe caused the change.
    LaunchedEffect(state.statusFilter) {
        if (pagerState.currentPage != initialPage) {
            pagerState.scrollToPage(initialPage)
        }
    }
    // This effect works in the opposite direction: after a swipe, the key of the current page is
    // pushed to the view model. For example, swiping to page 2 gives "pending". If statusFilter is
    // still "active", switchFilter("pending") is called, and once the filter changes the effect
    // above finds the pager already on page 2. An unknown filter ends with the pager on page 0 and
    // switchFilter("all").
    LaunchedEffect(pagerState.currentPage, state.statusFilter) {
        val key = statusTabs.getOrNull(pagerState.currentPage)?.key ?: return@LaunchedEffect
        if (key != state.statusFilter) {
            model.switchFilter(key)
        }
    }
    // This runs when the token changes, and does nothing if the token is zero or the detail is
    // missing. Otherwise it turns the detail into the job to share, opens the share option sheet
    // and consumes the token.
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
        actions = {
            Image(
                painter = painterResource(com.solnevan.talent.R.drawable.legacy_share1),
                contentDescription = "分享企业",
                modifier = Modifier
                    .size(44.dp)
                    .clickable {
                        // Whether the company share data converts to a web page is checked at tap
                        // time. The same conversion supplies the sheet content at the end of this
                        // function.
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
        // 标签、分页列表与分享加载遮罩；下线、刷新只记下所选职位，弹窗在下方。
        content = { pad -> JobManagementScreenBody(
            coroutineScope = pagerScope,
            pagerState = pagerState,
            uiState = rememberUpdatedState(state),
            listStates = tabListStates,
            viewModel = model,
            onItemClick = onJobSelect,
            onPromote = onTabChange,
            offlineJob = confirmJobState,
            refreshJob = refreshJobState,
        )(pad) },
    )

    // The offline dialog reads the local confirmJob and is closed by clearing it. Opening, upgrade
    // and smart-refresh prompts come from view model state and are dismissed through view model
    // calls. Confirming an open passes the current shareAfterOpen flag before the prompt is
    // dismissed.
    JobManagementConfirmationDialogs(
        offlineJob = confirmJob,
        onlineJob = state.pendingOpenJob,
        onlineNotice = state.onlineNotice,
        shareAfterOpen = state.shareAfterOpen,
        message = state.upgradePrompt,
        publishQuota = state.upgradeJobId,
        smartRefreshMessage = state.smartRefreshPurchasePrompt,
        refreshQuota = state.smartRefreshJobId,
        onOfflineDismiss = { confirmJob = null },
        onOfflineConfirm = { job ->
            model.offlineJob(job.actualId)
            confirmJob = null
        },
        onOnlineDismiss = model::dismissOpenPrompt,
        onOnlineConfirm = { job ->
            model.onlineJob(job.actualId, state.shareAfterOpen)
            model.dismissOpenPrompt()
        },
        onUpgradeDismiss = model::clearUpgradePrompt,
        onSmartRefreshDismiss = model::clearSmartRefreshPurchasePrompt,
        onBuyRights = onFilterChange,
    )

    // The refresh sheet exists only while a job is selected. Each action clears the selection
    // before calling the view model, so the sheet closes whatever that call does.
    refreshJob?.let { job ->
        JobRefreshMethodSheet(
            visible = true,
            hasAutoRefresh = job.hasAutoRefresh,
            onDismiss = { refreshJob = null },
            onRefreshNow = {
                refreshJob = null
                model.refreshJob(job.actualId)
            },
            onAutoRefresh = {
                refreshJob = null
                model.toggleAutoRefresh(job)
            },
        )
    }

    // shareJob stays set after dismissal, and only showShareOption hides the flow. The next share
    // token replaces the job.
    shareJob?.let { job ->
        JobShareFlow(
            job = job,
            index = state.companyId,
            visible = showShareOption,
            onDismiss = { showShareOption = false },
            onGeneratePoster = onShareSelect,
        )
    }

    // If the company share data yields no web page, the elvis return exits the composable here and
    // the company share sheet is not composed. Because the sheet comes last, nothing else is
    // skipped.
    ShareBottomSheet(
        visible = showCompanyShare,
        content = state.companyShareData?.toWebPageOrNull() ?: return,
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

/**
 * Each status tab gets one equal-width, full-height cell. Tapping a cell only reports its key, so
 * the caller decides whether the selection changes.
 */
@Composable
internal fun StatusTabs(current: String, onSelect: (String) -> Unit) {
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
                // The underline is always laid out, transparent when unselected, so selected and
                // unselected tabs keep the same height and text position.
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
