/*
 * Renders the recruiter's personal page as a top bar above a pull-to-refresh list, with a logout
 * confirmation dialog and a share sheet layered over it. Data flows one way: MineViewModel exposes
 * a state flow, the screen collects it, and user actions go back either to the view model
 * (loadData, logout) or out through the navigation callbacks, most of which default to no-ops. Two
 * remembered booleans, showLogoutDialog and showShareSheet, hold the overlay visibility and
 * survive recomposition. Logout completes only after the view model's state reports loggedOut,
 * which the screen then turns into one onLogout call.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.ui.screen.MineTopBar
import com.solnevan.talent.domain.common.mine.ui.screen.mineBg
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppPullToRefreshBox
import com.solnevan.talent.ui.components.ShareBottomSheet

/**
 * onCertificationClick takes a certification type string; this screen always calls it with
 * "company".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecruiterMineScreen(
    onLogout: () -> Unit,
    onJobManagementClick: (selectedTabIndex: Int) -> Unit = {},
    onChattedClick: () -> Unit = {},
    onReceivedResumesClick: () -> Unit = {},
    onInterviewClick: () -> Unit = {},
    onRecruiterProfileClick: () -> Unit = {},
    onCompanyInfoClick: () -> Unit = {},
    onCollabMembersClick: () -> Unit = {},
    onCompanyAdminAuthClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onCertificationClick: (certType: String) -> Unit = {},
    onFeedbackClick: () -> Unit = {},
    onHelpCenterClick: () -> Unit = {},
    onContactServiceClick: () -> Unit = {},
    onQuickReplyClick: () -> Unit = {},
    onAutoReplyClick: () -> Unit = {},
    onAddressManageClick: () -> Unit = {},
    onTransferManageClick: () -> Unit = {},
    onGigMineShiftsClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit = {},
    viewModel: MineViewModel = hiltViewModel(),
) {
    // Each emission of the view model's state triggers a recomposition of everything that reads
    // state below.
    val state by viewModel.state.collectAsState()
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showShareSheet by remember { mutableStateOf(false) }

    // The effect is keyed on loggedOut, so it reruns only when that flag changes rather than on
    // every recomposition. onLogout therefore fires once each time the flag becomes true.
    LaunchedEffect(state.loggedOut) {
        if (state.loggedOut) onLogout()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(mineBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The share action opens the sheet only when the company's shareData converts to a
        // non-null web page. Otherwise it shows a toast saying there is no link to share.
        MineTopBar(
            role = MineRole.RECRUITER,
            onSettings = onSettingsClick,
            onSwitchRole = onMessageClick,
            onShare = {
                val webPage = state.companyInfo?.shareData?.toWebPageOrNull()
                if (webPage != null) {
                    showShareSheet = true
                } else {
                    AppToast.show("暂无可分享链接")
                }
            },
        )

        // The refresh indicator mirrors the view model's isLoading flag, and a pull gesture calls
        // loadData.
        AppPullToRefreshBox(
            isRefreshing = state.isLoading,
            onRefresh = { viewModel.loadData() },
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 24.dp),
            ) {
                item {
                // All recruiter content sits in a single lazy item, so it is laid out as one block
                // rather than item by item.
                RecruiterMineContent(
                    state = state,
                    onJobManagementClick = onJobManagementClick,
                    onChattedClick = onChattedClick,
                    onReceivedResumesClick = onReceivedResumesClick,
                    onInterviewClick = onInterviewClick,
                    onRecruiterProfileClick = onRecruiterProfileClick,
                    onCompanyInfoClick = onCompanyInfoClick,
                    onCollabMembersClick = onCollabMembersClick,
                    onCompanyAdminAuthClick = onCompanyAdminAuthClick,
                    onCertificationClick = { onCertificationClick("company") },
                    onFeedbackClick = onFeedbackClick,
                    onHelpCenterClick = onHelpCenterClick,
                    onContactServiceClick = onContactServiceClick,
                    onQuickReplyClick = onQuickReplyClick,
                    onAutoReplyClick = onAutoReplyClick,
                    onAddressManageClick = onAddressManageClick,
                    onTransferManageClick = onTransferManageClick,
                    onGigMineShiftsClick = onGigMineShiftsClick,
                    onSemanticAction = onSemanticAction,
                )
                }

                // This spacer adds to the list's 24dp bottom contentPadding, leaving 48dp below
                // the content.
                item {
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    }

    // The dialog is composed outside the Column so it overlays the whole screen. Confirming calls
    // logout, and the LaunchedEffect above calls onLogout once the state's loggedOut becomes true.
    AppCenterDialog(
        visible = showLogoutDialog,
        title = "退出登录",
        onDismiss = { showLogoutDialog = false },
        confirmText = "退出",
        onConfirm = { viewModel.logout() },
    ) {
        Text("确认退出当前招聘端账号吗？")
    }

    // toWebPageOrNull is evaluated again here, so the sheet leaves composition whenever shareData
    // stops yielding a web page, even if showShareSheet is still true. Sharing is limited to the
    // five listed platforms.
    state.companyInfo?.shareData?.toWebPageOrNull()?.let { webPage ->
        ShareBottomSheet(
            visible = showShareSheet,
            content = webPage,
            onDismiss = { showShareSheet = false },
            platforms = listOf(
                    SharePlatform.WECHAT_FRIEND,
                    SharePlatform.WECHAT_MOMENTS,
                    SharePlatform.QQ_FRIEND,
                    SharePlatform.QQ_ZONE,
                    SharePlatform.WEIBO,
                ),
        )
    }
}
