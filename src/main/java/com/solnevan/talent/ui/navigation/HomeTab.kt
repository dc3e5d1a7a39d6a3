/*
 * Chooses between the recruiter home screen and the job list screen based on the user's role, and
 * adapts one flat set of callbacks and sixteen nullable region strings to each screen's own
 * parameters. Each branch packs its own eight strings into a HomeRegionRouteResult in a fixed
 * positional order. A few callbacks are shared by both branches: onItemIndexClick,
 * onSecondaryClick and onSemanticAction.
 */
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
    // Only an exact RECRUITER match reaches the recruiter branch, and every other role value falls
    // through to the job list. The two sets of region strings are independent, so values passed as
    // jobRegion1 through jobRegion8 are ignored while role is RECRUITER, and the reverse holds
    // too.
    if (role == UserRole.RECRUITER) {
        // Suffix numbers map by position: recruiterRegion1 becomes areaId and recruiterRegion8
        // becomes listParams. Reordering these arguments silently changes which region fields the
        // screen receives. Here onItemIndexClick serves as the module index handler and
        // onSecondaryClick as the module action, while onActionsPrimary and onActionsSecondary
        // become the left and right service clicks.
        RecruiterHomeScreen(
            onCategoryMore = onRecruiterHeaderClick,
            onCategoryAction = onRecruiterPrimaryClick,
            onTalentClick = onTalentClick,
            onFilterClick = onRecruiterFooterClick,
            onNavigateChat = onChatClick,
            onNavigatePrerequisite = onRightsResolved,
            regionResult = HomeRegionRouteResult(
                areaId = recruiterRegion1,
                areaName = recruiterRegion2,
                areaLevel = recruiterRegion3,
                provinceId = recruiterRegion4,
                cityId = recruiterRegion5,
                districtId = recruiterRegion6,
                streetId = recruiterRegion7,
                listParams = recruiterRegion8
            ),
            onAreaSelected = onRecruiterIndexSelected,
            onModuleIndexSelected = onItemIndexClick,
            onModuleAction = onSecondaryClick,
            onSemanticAction = onSemanticAction,
            svcActions = HomeSvcClickActions(
                onLeftClick = onActionsPrimary,
                onRightClick = onActionsSecondary
            )
        )
    } else {
        // The same shared callbacks mean different things in this branch: onItemIndexClick handles
        // intent selection and onSecondaryClick handles retry. A caller has to handle both
        // meanings. The onRecruiter* callbacks, onRightsResolved, onTalentClick, onChatClick and
        // the onActions* pair are never invoked while this branch is shown.
        JobListScreen(
            onJobClick = onJobClick,
            onSearchClick = onJobListAction1,
            onAddIntentClick = onJobListHeader,
            result = HomeRegionRouteResult(
                areaId = jobRegion1,
                areaName = jobRegion2,
                areaLevel = jobRegion3,
                provinceId = jobRegion4,
                cityId = jobRegion5,
                districtId = jobRegion6,
                streetId = jobRegion7,
                listParams = jobRegion8
            ),
            onNearbySelect = onJobListIndex,
            onIntentSelect = onItemIndexClick,
            onRetry = onSecondaryClick,
            onSemanticAction = onSemanticAction,
            onBackClick = onJobListEvent1,
            onMoreClick = onJobListEvent2
        )
    }
}
