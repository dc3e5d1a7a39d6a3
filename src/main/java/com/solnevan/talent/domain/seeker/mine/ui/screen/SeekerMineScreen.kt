/*
 * Renders the job seeker's "mine" tab from MineViewModel state and turns state flags into one-time
 * callbacks and toasts. A fixed top bar sits above a pull-to-refresh list holding the profile
 * content and a footer. A job-status bottom sheet and a logout dialog are drawn over the list.
 * Most clicks pass straight to the caller's navigation lambdas. The resume refresh, optimize and
 * top buttons forward semantic actions carried in the state. Status changes and logout are sent to
 * the view model.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.ui.screen.MineTopBar
import com.solnevan.talent.domain.common.mine.ui.screen.mineBg
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineRole
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineViewModel
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import com.solnevan.talent.domain.seeker.status.ui.JobStatusBottomSheet
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppPullToRefreshBox

/**
 * Every callback but onLogout defaults to a no-op, so callers wire only the entries they handle;
 * the view model comes from Hilt unless one is passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeekerMineScreen(
    onLogout: () -> Unit,
    onResumeMissing: () -> Unit = {},
    onResumeClick: () -> Unit = {},
    onAttachmentResumeClick: () -> Unit = {},
    onIntentionClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onCertificationClick: (String) -> Unit = {},
    onApplicationsClick: () -> Unit = {},
    onFavoritesClick: () -> Unit = {},
    onExposedClick: () -> Unit = {},
    onFavoriteClick: () -> Unit = {},
    onSeekerInterviewClick: () -> Unit = {},
    onInterviewRecordClick: () -> Unit = {},
    onFeedbackClick: () -> Unit = {},
    onPrivacySettingsClick: () -> Unit = {},
    onContactServiceClick: () -> Unit = {},
    onAddressManageClick: () -> Unit = {},
    onTransferManageClick: () -> Unit = {},
    onGigMyAcceptsClick: () -> Unit = {},
    onPracticeClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit = {},
    viewModel: MineViewModel = hiltViewModel()
) {
    // Each new state emitted by the view model triggers recomposition through this delegated
    // value.
    val uiState by viewModel.state.collectAsState()
    // These flags use remember rather than rememberSaveable, so they reset to false if the
    // composition is recreated.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showJobStatusDialog by remember { mutableStateOf(false) }

    // Keyed on the flag, so onLogout runs once when it turns from false to true, not on every
    // recomposition.
    LaunchedEffect(uiState.loggedOut) {
        if (uiState.loggedOut) onLogout()
    }

    // As with logout, onResumeMissing fires only when the flag becomes true, not again while it
    // stays true.
    LaunchedEffect(uiState.seekerResumeMissing) {
        if (uiState.seekerResumeMissing) onResumeMissing()
    }

    // Clearing the message after the toast restarts this effect with null, which does nothing. It
    // also lets the same text show again later, because an unchanged key would not relaunch the
    // effect.
    LaunchedEffect(uiState.jobStatusMessage) {
        uiState.jobStatusMessage?.let {
            AppToast.show(it)
            viewModel.clearJobStatusMessage()
        }
    }

    // The top bar keeps its natural height and the refresh box fills the rest of the column.
    Column(modifier = Modifier.fillMaxSize().background(mineBg)) {
        // 顶部标题栏
        MineTopBar(
            role = MineRole.SEEKER,
            // MainTabContent hands the role switch in as onSettingsClick and the settings page as
            // onMessageClick.
            onSwitchRole = onSettingsClick,
            onSettings = onMessageClick
        )

        // 内容区域 — 统一下拉刷新
        AppPullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh = { viewModel.loadData() },
            modifier = Modifier.fillMaxSize()
        ) {
            // Two items: the content, then the footer. The bottom padding of 24.dp keeps the
            // footer clear of the edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 24.dp)
            ) {
                item {
                    // For the three resume actions, if seekerResumeActions or the chosen action is
                    // null, let yields null and the elvis shows that action's toast instead.
                    // Certification always passes the fixed "personal" argument. The "more" entry
                    // is wired to onContactServiceClick.
                    SeekerMineContent(
                        state = uiState,
                        onResumeClick = onResumeClick,
                        onAttachmentResumeClick = onAttachmentResumeClick,
                        onRefreshResume = {
                            uiState.seekerResumeActions?.refresh?.let(onSemanticAction)
                                ?: AppToast.show("刷新简历入口暂不可用")
                        },
                        onOptimizeResume = {
                            uiState.seekerResumeActions?.optimize?.let(onSemanticAction)
                                ?: AppToast.show("简历优化入口暂不可用")
                        },
                        onTopResume = {
                            uiState.seekerResumeActions?.top?.let(onSemanticAction)
                                ?: AppToast.show("简历置顶入口暂不可用")
                        },
                        onJobStatusClick = { showJobStatusDialog = true },
                        onIntentionClick = onIntentionClick,
                        onCertificationClick = { onCertificationClick("personal") },
                        onApplicationsClick = onApplicationsClick,
                        onFavoritesClick = onFavoritesClick,
                        onExposedClick = onExposedClick,
                        onFavoriteClick = onFavoriteClick,
                        onSeekerInterviewClick = onSeekerInterviewClick,
                        onInterviewRecordClick = onInterviewRecordClick,
                        onFeedbackClick = onFeedbackClick,
                        onPrivacySettingsClick = onPrivacySettingsClick,
                        onMoreClick = onContactServiceClick,
                        onAddressManageClick = onAddressManageClick,
                        onTransferManageClick = onTransferManageClick,
                        onGigMyAcceptsClick = onGigMyAcceptsClick,
                        onPracticeClick = onPracticeClick,
                        onSemanticAction = onSemanticAction,
                    )
                }
                // The footer scrolls with the content rather than staying pinned to the screen.
                item { AppCopyrightFooter() }
            }
        }
    }

    // The sheet's visibility follows the local flag, which only onJobStatusClick sets and only
    // onDismiss clears. An id that fromId cannot match falls back to AVAILABLE.
    JobStatusBottomSheet(
        visible = showJobStatusDialog,
        currentStatus = SeekerJobStatus.fromId(uiState.jobStatus) ?: SeekerJobStatus.AVAILABLE,
        onStatusSelected = viewModel::updateJobStatus,
        onDismiss = { showJobStatusDialog = false },
    )

    // Confirming only calls logout. The screen leaves once the view model sets loggedOut and the
    // effect above calls onLogout.
    AppCenterDialog(
        visible = showLogoutDialog,
        title = "退出登录",
        onDismiss = { showLogoutDialog = false },
        confirmText = "退出",
        onConfirm = {
            viewModel.logout()
        }
    ) {
        AppDialogBodyText(text = "确定退出当前账户吗？")
    }
}
