/*
 * Chooses which main-screen tab body to draw from a tab index, inside a full-size box filled with
 * the page background colour. It holds no state of its own. The user role and login flag choose
 * between screen variants, the home route state supplies seeker and recruiter region values to the
 * home tab, and every callback is passed through to the child screens. Some handlers are reused
 * across several tabs or slots. The Messages and Mine tabs require login, so a guest gets a
 * one-time login request and an empty page.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.ui.screen.CommunityScreen
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.screen.DiscoverScreen
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.screen.MessagesScreen
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.mine.ui.screen.RecruiterMineScreen
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.mine.ui.screen.SeekerMineScreen
import com.solnevan.talent.ui.theme.AppColor

/**
 * Stateless router whose parameters are all forwarded, never stored. Lambdas are passed by
 * reference, so a child screen calling one of its slots runs the caller's handler directly.
 * Parameters with default no-op lambdas, such as onActionA to onActionH, onIndexClick,
 * onMessageMenuClick and onRightsResolved, can be omitted by callers. In that case the matching
 * child slot does nothing when triggered.
 */
@Composable
fun MainTabContent(
    modifier: Modifier = Modifier,
    tabIndex: Int,
    role: UserRole,
    isLoggedIn: Boolean,
    homeRouteState: MainHomeRouteState,
    homeRouteActions: MainHomeRouteActions,
    onLoginRequired: () -> Unit,
    onJobClick: (JobItem) -> Unit,
    onAddIntentClick: () -> Unit,
    onLogout: () -> Unit,
    onConversationClick: (ChatRouteArgs) -> Unit,
    onMessageSearchClick: () -> Unit,
    onMessageJobFilterClick: () -> Unit,
    onMessageNoticeClick: () -> Unit,
    onMessageMenuClick: (conversationKey: Int, imId: String, displayName: String) -> Unit = { _, _, _ -> },
    onRightsResolved: (imId: String, resolution: RecruiterRightsResolution) -> Unit = { _, _ -> },
    onPostClick: (PostItem) -> Unit,
    onCreatePostClick: () -> Unit,
    onTransferClick: (TransferItem) -> Unit,
    onCreateTransferClick: () -> Unit,
    onCreateTakeoverClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onActionA: () -> Unit = {},
    onActionB: () -> Unit = {},
    onActionC: () -> Unit = {},
    onActionD: () -> Unit = {},
    onActionE: () -> Unit = {},
    onResumeClick: () -> Unit,
    onSeekerResumeMissing: () -> Unit,
    onAttachmentResumeClick: () -> Unit,
    onJobManagementClick: (Int) -> Unit,
    onChattedClick: () -> Unit,
    onReceivedResumesClick: () -> Unit,
    onInterviewClick: () -> Unit,
    onRecruiterProfileClick: () -> Unit,
    onCompanyInfoClick: () -> Unit,
    onCertificationClick: (String) -> Unit,
    onSearchClick: () -> Unit,
    onApplicationsClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onExposedClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onSeekerInterviewClick: () -> Unit,
    onInterviewRecordClick: () -> Unit,
    onIndexClick: (Int) -> Unit = {},
    onTalentSearchClick: () -> Unit,
    onActionF: () -> Unit = {},
    onOnlineJobClick: () -> Unit,
    onSeekerResumeClick: (TalentCardUiModel) -> Unit,
    onCollabMembersClick: () -> Unit,
    onCompanyAdminAuthClick: () -> Unit,
    onQuickReplyClick: () -> Unit,
    onAutoReplyClick: () -> Unit,
    onGreetingClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onChangePasswordClick: () -> Unit = {},
    onFeedbackClick: () -> Unit,
    onHelpCenterClick: () -> Unit,
    onActionG: () -> Unit = {},
    onPrivacySettingsClick: () -> Unit,
    onSwitchRoleClick: () -> Unit,
    onOpenLink: (url: String, title: String) -> Unit,
    onActionH: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit,
) {
    // The background is painted by the box itself, not by the tab screens. That way the page
    // colour still fills the screen when a branch below draws nothing, such as the guest case or
    // an index with no matching branch. The box holds at most one child, placed at the top-left.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
        contentAlignment = Alignment.TopStart,
    ) {
        // This `when` is used as a statement with no else branch, so any index other than 0 to 4
        // (for example 5 or -1) renders nothing inside the background box. It does not throw.
        when (tabIndex) {
            // The home tab always receives both the seeker and the recruiter region values,
            // whatever the role. Seeker fields map in order to jobRegion1..8 (areaId, areaName,
            // areaLevel, provinceId, resolvedAreaId, districtId, streetId, listParams), and
            // recruiter fields map the same way to recruiterRegion1..8. Region picks flow back
            // through the homeRouteActions area-click handlers to whoever owns homeRouteState. The
            // secondary click checks the captured role when invoked: RECRUITER calls
            // onInterviewClick, and any other role calls onSeekerInterviewClick.
            0 -> HomeTab(
                role = role,
                onJobClick = onJobClick,
                onJobListAction1 = onSearchClick,
                onRecruiterHeaderClick = onTalentSearchClick,
                onRecruiterFooterClick = onActionF,
                onRecruiterPrimaryClick = onOnlineJobClick,
                onJobListHeader = onAddIntentClick,
                onChatClick = onConversationClick,
                onRightsResolved = onRightsResolved,
                jobRegion1 = homeRouteState.seekerAreaId,
                jobRegion2 = homeRouteState.seekerAreaName,
                jobRegion3 = homeRouteState.seekerAreaLevel,
                jobRegion4 = homeRouteState.seekerProvinceId,
                jobRegion5 = homeRouteState.seekerResolvedAreaId,
                jobRegion6 = homeRouteState.seekerDistrictId,
                jobRegion7 = homeRouteState.seekerStreetId,
                jobRegion8 = homeRouteState.seekerListParams,
                recruiterRegion1 = homeRouteState.recruiterAreaId,
                recruiterRegion2 = homeRouteState.recruiterAreaName,
                recruiterRegion3 = homeRouteState.recruiterAreaLevel,
                recruiterRegion4 = homeRouteState.recruiterProvinceId,
                recruiterRegion5 = homeRouteState.recruiterResolvedAreaId,
                recruiterRegion6 = homeRouteState.recruiterDistrictId,
                recruiterRegion7 = homeRouteState.recruiterStreetId,
                recruiterRegion8 = homeRouteState.recruiterListParams,
                onJobListIndex = homeRouteActions.onSeekerAreaClick,
                onRecruiterIndexSelected = homeRouteActions.onRecruiterAreaClick,
                onTalentClick = onSeekerResumeClick,
                onItemIndexClick = onIndexClick,
                onSecondaryClick = {
                    if (role == UserRole.RECRUITER) onInterviewClick() else onSeekerInterviewClick()
                },
                onSemanticAction = onSemanticAction,
                onJobListEvent1 = onActionA,
                onJobListEvent2 = onActionB,
                onActionsPrimary = onActionC,
                onActionsSecondary = onActionD,
            )
            // The Community tab is shown to guests and members alike, and it is given no login
            // callback here.
            1 -> CommunityScreen(
                onPostClick = onPostClick,
                onPublishClick = onCreatePostClick,
            )
            // Discover is not gated by isLoggedIn at this level. It receives onLoginRequired as
            // onRequireLogin, so the screen decides for itself when to ask for login. The three
            // manage slots map, in order, to create-transfer, create-takeover and transfer-manage
            // handlers.
            2 -> DiscoverScreen(
                onItemClick = onTransferClick,
                onManageFirst = onCreateTransferClick,
                onManageSecond = onCreateTakeoverClick,
                onManageThird = onTransferManageClick,
                onRequireLogin = onLoginRequired,
            )
            // Messages tab, available only when logged in.
            3 -> {
                // In the guest branch, the Unit key makes the effect start once when that branch
                // enters composition, and recomposition does not restart it. If isLoggedIn turns
                // true, the effect leaves composition and is cancelled. Leaving tab 3 and coming
                // back as a guest starts it again, which calls onLoginRequired once more.
                if (isLoggedIn) {
                    // Several handlers here are shared with other tabs. onConversationClick and
                    // onJobClick also go to the home tab. onSeekerResumeClick also feeds the home
                    // tab's talent click, and onQuickReplyClick is also wired into the recruiter
                    // Mine screen. The menu and rights callbacks may be the default no-ops, in
                    // which case those actions do nothing.
                    MessagesScreen(
                        onOpenChat = onConversationClick,
                        onSearchClick = onMessageSearchClick,
                        onFilterClick = onMessageJobFilterClick,
                        onSettingsOption = onQuickReplyClick,
                        onSettingsSecondaryOption = onGreetingClick,
                        onHeaderAction = onMessageNoticeClick,
                        onTalentClick = onSeekerResumeClick,
                        onSeekerAction = onMessageMenuClick,
                        onJobClick = onJobClick,
                        onRightsResult = onRightsResolved,
                        onListAction = onActionH,
                    )
                } else {
                    // Guests are asked to log in instead of seeing this tab
                    LaunchedEffect(Unit) { onLoginRequired() }
                }
            }
            // Mine tab, with the same login gate as the Messages tab.
            4 -> {
                if (isLoggedIn) {
                    // Only UserRole.RECRUITER gets the recruiter screen. Every other role falls
                    // through to the seeker screen.
                    if (role == UserRole.RECRUITER) {
                        // Handlers in this call are also shared. onTransferManageClick is the same
                        // one Discover uses for its third manage slot. onActionD also feeds the
                        // home tab's secondary actions slot, and here it is passed as
                        // onGigMineShiftsClick. onActionG goes to contact service on both Mine
                        // screens.
                        RecruiterMineScreen(
                            onLogout = onLogout,
                            onJobManagementClick = onJobManagementClick,
                            onChattedClick = onChattedClick,
                            onReceivedResumesClick = onReceivedResumesClick,
                            onInterviewClick = onInterviewClick,
                            onRecruiterProfileClick = onRecruiterProfileClick,
                            onCompanyInfoClick = onCompanyInfoClick,
                            onCollabMembersClick = onCollabMembersClick,
                            onCompanyAdminAuthClick = onCompanyAdminAuthClick,
                            onMessageClick = onSwitchRoleClick,
                            onCertificationClick = onCertificationClick,
                            onFeedbackClick = onFeedbackClick,
                            onHelpCenterClick = onHelpCenterClick,
                            onContactServiceClick = onActionG,
                            onQuickReplyClick = onQuickReplyClick,
                            onAutoReplyClick = onAutoReplyClick,
                            onAddressManageClick = onAddressManageClick,
                            onTransferManageClick = onTransferManageClick,
                            onGigMineShiftsClick = onActionD,
                            onSettingsClick = onSettingsClick,
                            onSemanticAction = onSemanticAction,
                        )
                    } else {
                        // onAddIntentClick serves here as the intention click and on the home tab
                        // as the job-list header. onActionB also reaches the home tab as
                        // onJobListEvent2, and here it is passed as onPracticeClick. onActionE is
                        // used only in this slot.
                        SeekerMineScreen(
                            onLogout = onLogout,
                            onResumeMissing = onSeekerResumeMissing,
                            onResumeClick = onResumeClick,
                            onAttachmentResumeClick = onAttachmentResumeClick,
                            onIntentionClick = onAddIntentClick,
                            onMessageClick = onSettingsClick,
                            onCertificationClick = onCertificationClick,
                            onApplicationsClick = onApplicationsClick,
                            onFavoritesClick = onFavoritesClick,
                            onExposedClick = onExposedClick,
                            onFavoriteClick = onFavoriteClick,
                            onSeekerInterviewClick = onSeekerInterviewClick,
                            onInterviewRecordClick = onInterviewRecordClick,
                            onFeedbackClick = onFeedbackClick,
                            onPrivacySettingsClick = onPrivacySettingsClick,
                            onContactServiceClick = onActionG,
                            onAddressManageClick = onAddressManageClick,
                            onTransferManageClick = onTransferManageClick,
                            onGigMyAcceptsClick = onActionE,
                            onPracticeClick = onActionB,
                            onSettingsClick = onSwitchRoleClick,
                            onSemanticAction = onSemanticAction,
                        )
                    }
                } else {
                    // Guests are asked to log in instead of seeing this tab
                    LaunchedEffect(Unit) { onLoginRequired() }
                }
            }
        }
    }
}
