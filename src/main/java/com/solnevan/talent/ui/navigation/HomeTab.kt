package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcClickActions
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.home.ui.screen.RecruiterHomeScreen
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.ui.screen.JobListScreen

/**
 * 구직(채용 정보) 탭 / 채용(인재 검색) 탭을 역할에 따라 분리해서 노출하는 홈 컨테이너 Composable.
 * [role] 이 [UserRole.RECRUITER] 면 리크루터 홈, 그 외(기본 구직) 이면 구직 채용 정보 탭을 보여준다.
 */
@Composable
fun HomeTab(
    role: UserRole,
    onJobClick: (JobItem) -> Unit,
    onJobListAction1: () -> Unit = {},
    onRecruiterHeaderClick: () -> Unit = {},
    onRecruiterFooterClick: () -> Unit = {},
    onRecruiterPrimaryClick: () -> Unit = {},
    onJobListHeader: () -> Unit = {},
    onChatClick: (ChatRouteArgs) -> Unit = {},
    // 리크루터 결제 권한 해소 콜백을 RecruiterHomeScreen 으로 전달한다.
    onRightsResolved: (String, RecruiterRightsResolution) -> Unit = { _, _ -> },
    jobRegion1: String? = null,
    jobRegion2: String? = null,
    jobRegion3: String? = null,
    jobRegion4: String? = null,
    jobRegion5: String? = null,
    jobRegion6: String? = null,
    jobRegion7: String? = null,
    jobRegion8: String? = null,
    recruiterRegion1: String? = null,
    recruiterRegion2: String? = null,
    recruiterRegion3: String? = null,
    recruiterRegion4: String? = null,
    recruiterRegion5: String? = null,
    recruiterRegion6: String? = null,
    recruiterRegion7: String? = null,
    recruiterRegion8: String? = null,
    onJobListIndex: (Int) -> Unit = {},
    onRecruiterIndexSelected: (Int) -> Unit = {},
    // 리크루터 인재 카드 클릭 콜백을 RecruiterHomeScreen 으로 전달한다.
    onTalentClick: (TalentCardUiModel) -> Unit = {},
    onItemIndexClick: (Int) -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit = {},
    onJobListEvent1: () -> Unit = {},
    onJobListEvent2: () -> Unit = {},
    onActionsPrimary: () -> Unit = {},
    onActionsSecondary: () -> Unit = {}
) {
    // Only the branch matching the role is composed, so the region values and callbacks for the
    // other screen are ignored. Any role other than RECRUITER, including ones added later, falls
    // through to the job list. Changing role at runtime removes one screen from composition, and
    // anything it remembered is discarded. onItemIndexClick, onSecondaryClick and onSemanticAction
    // feed both screens, so their handlers must cope with either source.
    if (role == UserRole.RECRUITER) {
        // The footer click is routed to message navigation and the header click to the profile.
        // The recruiter region values fill item1 to item8 in order, and a null slot is passed
        // through unchanged.
        RecruiterHomeScreen(
            onProfileClick = onRecruiterHeaderClick,
            onPrimaryAction = onRecruiterPrimaryClick,
            onTalentClick = onTalentClick,
            onNavigateMessages = onRecruiterFooterClick,
            onNavigateToChat = onChatClick,
            onRightsResolved = onRightsResolved,
            regionRouteResult = HomeRegionRouteResult(
                item1 = recruiterRegion1,
                item2 = recruiterRegion2,
                item3 = recruiterRegion3,
                item4 = recruiterRegion4,
                item5 = recruiterRegion5,
                item6 = recruiterRegion6,
                item7 = recruiterRegion7,
                item8 = recruiterRegion8
            ),
            onEvent = onRecruiterIndexSelected,
            onItemClick = onItemIndexClick,
            onSecondaryClick = onSecondaryClick,
            onSemanticAction = onSemanticAction,
            actions = HomeSvcClickActions(
                onPrimary = onActionsPrimary,
                onSecondary = onActionsSecondary
            )
        )
    } else {
        // onJobListAction1 and onJobListEvent1 go to two separate screen callbacks
        // (onPrimaryAction and onPrimaryClick). Chat, talent, rights and the actions pair never
        // reach this branch.
        JobListScreen(
            onJobClick = onJobClick,
            onPrimaryAction = onJobListAction1,
            onProfileClick = onJobListHeader,
            regionRouteResult = HomeRegionRouteResult(
                item1 = jobRegion1,
                item2 = jobRegion2,
                item3 = jobRegion3,
                item4 = jobRegion4,
                item5 = jobRegion5,
                item6 = jobRegion6,
                item7 = jobRegion7,
                item8 = jobRegion8
            ),
            onEvent = onJobListIndex,
            onItemClick = onItemIndexClick,
            onSecondaryClick = onSecondaryClick,
            onSemanticAction = onSemanticAction,
            onPrimaryClick = onJobListEvent1,
            onPrivacyCheckbox = onJobListEvent2
        )
    }
}
