/*
 * Places the main tab content inside the given innerPadding and hands it the selected tab index,
 * the user role, sign-in state, home route state and actions, and the full set of navigation
 * callbacks. It keeps no state of its own. MainTabContent receives every callback given here,
 * several of them under different parameter names. Whatever value currentTab holds is passed on as
 * the tab index with no range check, so an index outside the known tabs reaches MainTabContent as
 * is, and a change to that index recomposes this function through its read of intValue.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.job.model.JobItem

/**
 * This takes the whole MutableIntState for currentTab instead of its Int, so intValue is read
 * here. Under Compose's snapshot tracking, a new tab index then recomposes this function and
 * whatever reads the value, not a caller that only hands the holder along. No other parameter is
 * read, checked or wrapped. This function adds no sign-in check of its own, unlike MainTabBarSlot,
 * which checks isLoggedIn before it changes the tab; isLoggedIn and onLoginRequired reach
 * MainTabContent untouched.
 */
@Composable
fun MainTabPaddedContent(
    innerPadding: PaddingValues,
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
    onInteractionCompanyClick: (Int, String, String) -> Unit,
    onInteractionPrerequisite: (String, RecruiterRightsResolution) -> Unit,
    onPostClick: (PostItem) -> Unit,
    onCreatePostClick: () -> Unit,
    onTransferClick: (TransferItem) -> Unit,
    onCreateTransferClick: () -> Unit,
    onCreateTakeoverClick: () -> Unit,
    onTransferManageClick: () -> Unit,
    onGigHallClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onGigPublishClick: () -> Unit,
    onGigMineShiftsClick: () -> Unit,
    onGigMyAcceptsClick: () -> Unit,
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
    onHomeInterviewDetailClick: (Int) -> Unit,
    onTalentSearchClick: () -> Unit,
    onFilterClick: () -> Unit,
    onOnlineJobClick: () -> Unit,
    onSeekerResumeClick: (TalentCardUiModel) -> Unit,
    onCollabMembersClick: () -> Unit,
    onCompanyAdminAuthClick: () -> Unit,
    onQuickReplyClick: () -> Unit,
    onAutoReplyClick: () -> Unit,
    onGreetingClick: () -> Unit,
    onAddressManageClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onChangePasswordClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onHelpCenterClick: () -> Unit,
    onContactServiceClick: () -> Unit,
    onPrivacySettingsClick: () -> Unit,
    onSwitchRoleClick: () -> Unit,
    onOpenLink: (title: String, address: String) -> Unit,
    onUnsuitableListClick: () -> Unit,
    onSemanticAction: (SemanticAction) -> Unit,
    currentTab: MutableIntState,
) {
    // Padding comes before fillMaxSize, so the content fills only the area inside innerPadding: a
    // 56dp bottom inset leaves it the full height minus 56dp. Several callbacks are renamed on the
    // way: onInteractionCompanyClick to onMessageMenuClick and onInteractionPrerequisite to
    // onRightsResolved. onGigHallClick, onPracticeClick, onGigPublishClick, onGigMineShiftsClick
    // and onGigMyAcceptsClick become onActionA through onActionE in that order.
    // onHomeInterviewDetailClick becomes onIndexClick, onFilterClick becomes onActionF,
    // onContactServiceClick becomes onActionG and onUnsuitableListClick becomes onActionH.
    // Swapping two () -> Unit pairings still compiles but sends taps to the wrong handler.
    MainTabContent(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize(),
        tabIndex = currentTab.intValue,
        role = role,
        isLoggedIn = isLoggedIn,
        homeRouteState = homeRouteState,
        homeRouteActions = homeRouteActions,
        onLoginRequired = onLoginRequired,
        onJobClick = onJobClick,
        onAddIntentClick = onAddIntentClick,
        onLogout = onLogout,
        onConversationClick = onConversationClick,
        onMessageSearchClick = onMessageSearchClick,
        onMessageJobFilterClick = onMessageJobFilterClick,
        onMessageNoticeClick = onMessageNoticeClick,
        onMessageMenuClick = onInteractionCompanyClick,
        onRightsResolved = onInteractionPrerequisite,
        onPostClick = onPostClick,
        onCreatePostClick = onCreatePostClick,
        onTransferClick = onTransferClick,
        onCreateTransferClick = onCreateTransferClick,
        onCreateTakeoverClick = onCreateTakeoverClick,
        onTransferManageClick = onTransferManageClick,
        onActionA = onGigHallClick,
        onActionB = onPracticeClick,
        onActionC = onGigPublishClick,
        onActionD = onGigMineShiftsClick,
        onActionE = onGigMyAcceptsClick,
        onResumeClick = onResumeClick,
        onSeekerResumeMissing = onSeekerResumeMissing,
        onAttachmentResumeClick = onAttachmentResumeClick,
        onJobManagementClick = onJobManagementClick,
        onChattedClick = onChattedClick,
        onReceivedResumesClick = onReceivedResumesClick,
        onInterviewClick = onInterviewClick,
        onRecruiterProfileClick = onRecruiterProfileClick,
        onCompanyInfoClick = onCompanyInfoClick,
        onCertificationClick = onCertificationClick,
        onSearchClick = onSearchClick,
        onApplicationsClick = onApplicationsClick,
        onFavoritesClick = onFavoritesClick,
        onExposedClick = onExposedClick,
        onFavoriteClick = onFavoriteClick,
        onSeekerInterviewClick = onSeekerInterviewClick,
        onInterviewRecordClick = onInterviewRecordClick,
        onIndexClick = onHomeInterviewDetailClick,
        onTalentSearchClick = onTalentSearchClick,
        onActionF = onFilterClick,
        onOnlineJobClick = onOnlineJobClick,
        onSeekerResumeClick = onSeekerResumeClick,
        onCollabMembersClick = onCollabMembersClick,
        onCompanyAdminAuthClick = onCompanyAdminAuthClick,
        onQuickReplyClick = onQuickReplyClick,
        onAutoReplyClick = onAutoReplyClick,
        onGreetingClick = onGreetingClick,
        onAddressManageClick = onAddressManageClick,
        onSettingsClick = onSettingsClick,
        onChangePasswordClick = onChangePasswordClick,
        onFeedbackClick = onFeedbackClick,
        onHelpCenterClick = onHelpCenterClick,
        onActionG = onContactServiceClick,
        onPrivacySettingsClick = onPrivacySettingsClick,
        onSwitchRoleClick = onSwitchRoleClick,
        onOpenLink = onOpenLink,
        onActionH = onUnsuitableListClick,
        onSemanticAction = onSemanticAction,
    )
}
