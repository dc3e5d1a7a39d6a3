/*
 * Builds the main tabbed shell: it keeps the selected tab index, passes it to a bottom bar and to
 * the tab content, and forwards the caller's callbacks into that content under their content-side
 * names. Bottom-bar selection, the back handler and the badge effect all read or write the same
 * currentTab value, which rememberSaveable keeps across recreation. A back press returns to tab 0
 * first, and on tab 0 a timed double press finishes the activity. An interview layer view model is
 * observed alongside, and when it exposes a layer a dialog is drawn over the scaffold. The
 * dialog's open action is routed to the offer or the interview callback.
 */
package com.solnevan.talent.ui.navigation

import android.app.Activity
import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.interview.ui.component.InterviewLayerDialog
import com.solnevan.talent.domain.common.interview.ui.viewmodel.InterviewLayerHostViewModel
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Most callbacks default to empty lambdas, so a caller can leave out any screen it does not
 * handle. onAction1 serves as both the bottom bar's center click and the content's login-required
 * hook. showNav doubles as the content's isLoggedIn flag.
 */
@Composable
fun MainScreen(
    role: UserRole,
    showNav: Boolean = true,
    unreadCount: Int = 0,
    state: MainHomeRouteState = MainHomeRouteState(),
    actions: MainHomeRouteActions = MainHomeRouteActions(),
    onAction1: () -> Unit = {},
    onJobClick: (JobItem) -> Unit,
    onAddIntentClick: () -> Unit,
    onLogout: () -> Unit,
    onChatClick: (ChatRouteArgs) -> Unit = {},
    onAction5: () -> Unit = {},
    onAction6: () -> Unit = {},
    onAction7: () -> Unit = {},
    onAction8: (Int, String, String) -> Unit = { _, _, _ -> },
    onAction9: (String, RecruiterRightsResolution) -> Unit = { _, _ -> },
    onAction10: (PostItem) -> Unit = {},
    onAction11: () -> Unit = {},
    onAction12: (TransferItem) -> Unit = {},
    onAction13: () -> Unit = {},
    onAction14: () -> Unit = {},
    onAction15: () -> Unit = {},
    onAction16: () -> Unit = {},
    onAction17: () -> Unit = {},
    onAction18: () -> Unit = {},
    onAction19: () -> Unit = {},
    onAction20: () -> Unit = {},
    onAction21: () -> Unit = {},
    onAction22: () -> Unit = {},
    onAction23: () -> Unit = {},
    onAction24: (Int) -> Unit = {},
    onAction25: () -> Unit = {},
    onAction26: () -> Unit = {},
    onAction27: () -> Unit = {},
    onAction28: () -> Unit = {},
    onAction29: () -> Unit = {},
    onAction30: (String) -> Unit = {},
    onAction31: () -> Unit = {},
    onAction32: () -> Unit = {},
    onAction33: () -> Unit = {},
    onAction34: () -> Unit = {},
    onAction35: () -> Unit = {},
    onAction36: () -> Unit = {},
    onAction37: () -> Unit = {},
    onAction38: (Int) -> Unit = {},
    onAction39: (Int) -> Unit = {},
    onAction40: () -> Unit = {},
    onAction41: () -> Unit = {},
    onAction42: () -> Unit = {},
    onAction43: (TalentCardUiModel) -> Unit = {},
    onAction44: () -> Unit = {},
    onAction45: () -> Unit = {},
    onAction46: () -> Unit = {},
    onAction47: () -> Unit = {},
    onAction48: () -> Unit = {},
    onAction49: () -> Unit = {},
    onAction50: () -> Unit = {},
    onAction51: () -> Unit = {},
    onAction52: () -> Unit = {},
    onAction53: () -> Unit = {},
    onAction54: () -> Unit = {},
    onAction55: () -> Unit = {},
    onAction56: () -> Unit = {},
    onAction57: () -> Unit = {},
    onAction58: () -> Unit = {},
    onAction59: (String, String) -> Unit = { _, _ -> },
    onAction60: () -> Unit = {},
    onAction61: (SemanticAction) -> Unit = {},
) {
    // Tab indices are shared with MainBottomBar and MainTabContent. Index 0 is the tab that back
    // returns to, and index 3 is the one the badge effect checks.
    var currentTab by rememberSaveable { mutableIntStateOf(0) }
    // Counts reselections of the current tab and back-returns to tab 0. It uses plain remember, so
    // unlike the two saveable fields it starts again at zero after recreation.
    var tabChanges by remember { mutableIntStateOf(0) }
    // Holds the elapsedRealtime of the last back press on tab 0. Zero means no pending press, so
    // the next press only shows the toast.
    var lastBackPress by rememberSaveable { mutableLongStateOf(0L) }
    val context = LocalContext.current
    // This is null when the composition's context is not an Activity. In that case the second back
    // press does nothing, because finish is called through a safe call.
    val activity = context as? Activity

    // Keyed on currentTab, so each tab change cancels the previous run. Only tab 3 (messages) clears
    // the launcher badge, and it runs on the IO dispatcher to stay off the main thread.
    LaunchedEffect(currentTab) {
        if (currentTab == 3) {
            withContext(Dispatchers.IO) { clearLauncherBadge(context) }
        }
    }

    // Back first returns to the first tab; there, a second press within two seconds exits.
    BackHandler {
        // When another tab is showing, back returns to tab 0 instead of leaving.
        if (currentTab != 0) {
            currentTab = 0
            // Clearing lastBackPress here means a press made before switching tabs cannot count
            // toward the exit window.
            tabChanges++
            lastBackPress = 0L
        } else {
            val now = SystemClock.elapsedRealtime()
            // With presses at 10,000 ms and then 11,500 ms, the gap is 1,500, which is within
            // 2,000, so the activity finishes. A second press at 12,500 ms gives a gap of 2,500;
            // that stores 12,500 and shows the toast again.
            if (now - lastBackPress <= 2000L) {
                activity?.finish()
            } else {
                lastBackPress = now
                // The toast tells the user that a second back press is needed to exit.
                AppToast.show("再按一次退出应用")
            }
        }
    }

    // The view model is scoped by Hilt to the current navigation entry or activity, so its layer
    // state outlives recompositions of this screen.
    val layerViewModel: InterviewLayerHostViewModel = hiltViewModel()
    // The layer state is collected only while the lifecycle is at least STARTED, so the dialog is
    // not driven while the screen is in the background.
    val layerState by layerViewModel.uiState.collectAsStateWithLifecycle()

    // The Box lets the interview dialog sit on top of the whole Scaffold instead of inside one
    // tab.
    Box(modifier = Modifier.fillMaxSize()) {
        // Zero content insets mean paddingValues carries only the bottom bar's space; any
        // system-bar insets must come from the tab content.
        Scaffold(
            bottomBar = {
                MainBottomBar(
                    unreadCount = unreadCount,
                    visible = showNav,
                    onCenterClick = onAction1,
                    currentTab = currentTab,
                    onTabSelected = { tab ->
                        if (tab != currentTab) {
                            // Switching to a different tab also clears any pending back press, so
                            // the double-press window starts again.
                            currentTab = tab
                            lastBackPress = 0L
                        } else {
                            // Tapping the tab that is already selected does not change currentTab,
                            // so tabChanges is the only state that records the tap.
                            tabChanges++
                        }
                    },
                )
            },
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { paddingValues ->
            MainTabContent(
                role = role,
                isLoggedIn = showNav,
                homeRouteState = state,
                homeRouteActions = actions,
                onLoginRequired = onAction1,
                onJobClick = onJobClick,
                onAddIntentClick = onAddIntentClick,
                onLogout = onLogout,
                onConversationClick = onChatClick,
                onMessageSearchClick = onAction5,
                onMessageJobFilterClick = onAction6,
                onMessageNoticeClick = onAction7,
                onMessageMenuClick = onAction8,
                onRightsResolved = onAction9,
                onPostClick = onAction10,
                onCreatePostClick = onAction11,
                onTransferClick = onAction12,
                onCreateTransferClick = onAction13,
                onCreateTakeoverClick = onAction14,
                onTransferManageClick = onAction15,
                onActionA = onAction16,
                onActionB = onAction17,
                onActionC = onAction18,
                onActionD = onAction19,
                onActionE = onAction20,
                onResumeClick = onAction21,
                onSeekerResumeMissing = onAction22,
                onAttachmentResumeClick = onAction23,
                onJobManagementClick = onAction24,
                onChattedClick = onAction25,
                onReceivedResumesClick = onAction26,
                onInterviewClick = onAction27,
                onRecruiterProfileClick = onAction28,
                onCompanyInfoClick = onAction29,
                onCertificationClick = onAction30,
                onSearchClick = onAction31,
                onApplicationsClick = onAction32,
                onFavoritesClick = onAction33,
                onExposedClick = onAction34,
                onFavoriteClick = onAction35,
                onSeekerInterviewClick = onAction36,
                onInterviewRecordClick = onAction37,
                onIndexClick = onAction38,
                onTalentSearchClick = onAction40,
                onActionF = onAction41,
                onOnlineJobClick = onAction42,
                onSeekerResumeClick = onAction43,
                onCollabMembersClick = onAction44,
                onCompanyAdminAuthClick = onAction45,
                onQuickReplyClick = onAction47,
                onAutoReplyClick = onAction48,
                onGreetingClick = onAction49,
                onAddressManageClick = onAction50,
                onSettingsClick = onAction51,
                onChangePasswordClick = onAction52,
                onFeedbackClick = onAction54,
                onHelpCenterClick = onAction55,
                onActionG = onAction56,
                onPrivacySettingsClick = onAction57,
                onSwitchRoleClick = onAction58,
                onOpenLink = onAction59,
                onActionH = onAction60,
                onSemanticAction = onAction61,
                tabIndex = currentTab,
                modifier = Modifier.padding(paddingValues),
            )
        }

        // The dialog is composed only while the view model exposes a non-null layer; dismiss goes
        // straight to the view model.
        layerState.layer?.let { layer ->
            InterviewLayerDialog(
                info = layer,
                onDismiss = layerViewModel::dismiss,
                onOpen = {
                    val pending = layerViewModel.consumeOpen() ?: return@InterviewLayerDialog
                    if (pending.isOffer) {
                        // consumeOpen hands back the pending open or null, and null ends the click
                        // without navigating. The isOffer check runs first, so an item flagged as
                        // both an offer and an invite opens the offer.
                        onAction39(pending.resolvedOfferId)
                    } else if (pending.isInvite) {
                        // The invite goes to onAction38, the same callback the tab content
                        // receives as onIndexClick, with the resolved interview id. An item that
                        // is neither an offer nor an invite is consumed without any navigation.
                        onAction38(pending.resolvedInterviewId)
                    }
                },
            )
        }
    }
}
