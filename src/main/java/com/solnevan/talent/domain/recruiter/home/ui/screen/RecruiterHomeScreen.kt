/*
 * Builds the recruiter home page, which shows a job-tab bar, a filter bar, a module section and a
 * paged talent list. It reads two state streams, one from the view model and one from its chat
 * controller. It turns the job tabs, sort, city and refresh state into child composables. Taps
 * either call view-model methods or go out through the callback parameters. Side effects load the
 * job tabs once, apply a region picker result, forward chat effects to navigation, and show a
 * success prompt or a failure toast when a refresh ends.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.gig.ui.component.HomeSvcClickActions
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.common.region.RegionListParamsBuffer
import com.solnevan.talent.domain.recruiter.home.ui.component.RecruiterCategoryBar
import com.solnevan.talent.domain.recruiter.home.ui.component.RecruiterFilterBar
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.domain.recruiter.resume.ui.component.RecruiterChatOverlays
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.ui.components.AppModuleColumn
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.HomeTabRefreshPrompt
import com.solnevan.talent.ui.navigation.HomeRegionRouteResult
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppSpacing
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun RecruiterHomeScreen(
    onCategoryMore:() -> Unit =  {},
    onCategoryAction:() -> Unit = {},
    onTalentClick:(TalentCardUiModel) ->Unit = {},
    onFilterClick:() ->Unit = {},
    onNavigateChat:(ChatRouteArgs) -> Unit = {},
    onNavigatePrerequisite:(String, RecruiterRightsResolution) -> Unit = { _, _ -> },
    regionResult:HomeRegionRouteResult = HomeRegionRouteResult.empty,
    onAreaSelected:(Int) -> Unit = {},
    onModuleIndexSelected:(Int) -> Unit = {},
    onModuleAction:() -> Unit = {},
    onSemanticAction:(SemanticAction) -> Unit = {},
    svcActions:HomeSvcClickActions = HomeSvcClickActions(),
    viewModel:RecruiterHomeViewModel = hiltViewModel()
){
    val state by viewModel.state.collectAsStateWithLifecycle()
    val chatState by viewModel.chatController.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // A refresh counts as visible only while items are already shown; a refresh of an empty list
    // goes to the list's isLoading flag instead.
    val visibleRefreshing = state.isRefreshing && state.items.isNotEmpty()
    // Holds the previous visibleRefreshing value so the effect below can spot the change from true
    // to false.
    var wasRefreshing by remember { mutableStateOf(false) }
    var showRefreshSuccess by remember { mutableStateOf(false) }

    // Show the success prompt once a visible refresh finishes without an error
    LaunchedEffect(visibleRefreshing, state.errorMessage) {
        // For example, a refresh over existing items sets visibleRefreshing to true, and
        // wasRefreshing follows it. When the refresh ends, visibleRefreshing turns false and the
        // prompt appears, but only if errorMessage is still null.
        if (wasRefreshing && !visibleRefreshing && state.errorMessage == null) {
            showRefreshSuccess = true
        }
        // Set after the check, so each run compares against the value from the run before.
        wasRefreshing = visibleRefreshing
    }

    // The effect re-runs only when the error text changes or the list flips between empty and
    // non-empty, so a repeated identical error does not toast again while items stay shown.
    LaunchedEffect(state.errorMessage, state.items.isNotEmpty()) {
        if (!state.errorMessage.isNullOrBlank() && state.items.isNotEmpty()) {
            AppToast.show("刷新失败，请检查网络")
        }
    }

    // Keyed on Unit, so it collects for the whole time the screen is in composition with the
    // callbacks from its first composition. A null rights resolution is swapped for a default
    // RecruiterRightsResolution.
    LaunchedEffect(Unit) {
        viewModel.chatController.effects.collect(RecruiterHomeChatEffectCollector(
            onNavigateChat = onNavigateChat,
            onNavigatePrerequisite = { action, resolution -> onNavigatePrerequisite(action, resolution ?: RecruiterRightsResolution()) }))
    }

    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition.
        viewModel.loadJobTabs()
    }

    LaunchedEffect(regionResult) {
        // Nothing is applied unless areaId parses as an Int; for example, null or "abc" returns
        // early. The other ids fall back to 0 when they are absent or not numeric.
        val areaId = regionResult.areaId?.toIntOrNull() ?: return@LaunchedEffect
        viewModel.updateCityFromRegion(
            areaId = areaId,
            areaName = regionResult.areaName.orEmpty(),
            areaLevel = regionResult.areaLevel.orEmpty(),
            provinceId = regionResult.provinceId?.toIntOrNull() ?: 0,
            cityId = regionResult.cityId?.toIntOrNull() ?: 0,
            districtId = regionResult.districtId?.toIntOrNull() ?: 0,
            streetId = regionResult.streetId?.toIntOrNull() ?: 0,
            listParams = RegionListParamsBuffer.decode(regionResult.listParams)
        )
    }

    Box(modifier = Modifier.fillMaxSize().background(AppColor.bgPage)) {
        val selectedCityName = state.selectedCityName
        val selectedAreaId = viewModel.selectedAreaId
        // Only a positive area id marks the city chip as active.
        val hasValidAreaId = selectedAreaId > 0

        Column(modifier = Modifier.fillMaxSize().background(AppColor.bgPage)) {
            RecruiterCategoryBar(
                tabs = state.jobTabs,
                selectedIndex = state.activeJobTabIndex,
                onTabClick = {index ->
                    if (index != state.activeJobTabIndex){
                        // Tapping the tab that is already active does nothing. Switching tabs also
                        // scrolls the list back to the top, launched on the screen scope so the
                        // scroll runs as a coroutine outside composition.
                        viewModel.setActiveJobTab(index)
                        scope.launch {
                            scrollListToTop(listState)
                        }
                    }
                },
                onOnlineJobClick = onCategoryAction,
                onSearchClick = onCategoryMore)
            // A missing tab, such as an index outside jobTabs, counts as 0, so the banner only
            // shows for a real tab whose isWaitOpen is non-zero.
            if ((state.jobTabs.getOrNull(state.activeJobTabIndex)?.isWaitOpen ?: 0) != 0) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.warningSoft)
                        .padding(horizontal = 16.dp, vertical = 7.dp)
                ) {
                    // Warns that job seekers cannot see candidates for this job until the position
                    // is opened.
                    Text(
                        text = "求职者暂时无法查看，请先开放该职位",
                        color = AppColor.warnBrown,
                        fontSize = AppTypography.size12
                    )
                }
            }
            // The city tap hands the current selectedAreaId to the caller, so the picker receives
            // the area that is already chosen.
            RecruiterFilterBar(
                sortType = state.sortType,
                cityName = selectedCityName,
                cityActive = hasValidAreaId,
                filterCount = viewModel.filterCount,
                onSortChange = { viewModel.setSortType(it) },
                onCityClick = { onAreaSelected(selectedAreaId) },
                onFilterClick = onFilterClick
            )
            AppModuleColumn(
                modifier = Modifier
                    .background(AppColor.bgPage)
                    .padding(vertical = AppSpacing.moduleGap),
            ){
                // Passing a State holder from rememberUpdatedState lets the module content read
                // the latest UI state through it.
                RecruiterHomeModuleContent(serviceActions = svcActions, uiState = rememberUpdatedState(state), onInterviewDetailClick = onModuleIndexSelected, onInterviewMoreClick = onModuleAction)
            }
            // The full loading state shows only for an empty list while tabs load or a refresh
            // runs. Paging progress maps to state.isLoading, pull-to-refresh calls retry, and
            // resumeId serves as the lazy-list key, so it must be unique among the items.
            AppRefreshLoadList(
                items = state.items,
                isRefreshing = visibleRefreshing,
                isLoading = (state.isTabsLoading || state.isRefreshing) && state.items.isEmpty(),
                isLoadingMore = state.isLoading,
                hasMore = state.hasMore,
                lazyListState = listState,
                backgroundColor = AppColor.bgPage,
                contentPadding = PaddingValues(bottom = AppSpacing.moduleGap),
                verticalArrangement = Arrangement.Top,
                emptyText = "暂无人才数据",
                errorMessage = state.errorMessage,
                headerContent = {
                    RecruiterHomeHeader(
                        uiState = rememberUpdatedState(state), viewModel = viewModel, onBannerClick = onSemanticAction)
                },
                key = { it.resumeId },
                onRefresh = viewModel::retry,
                onLoadMore = viewModel::loadMore,
            ) { item ->
                RecruiterHomeTalentItem(item = item, onResumeClick = onTalentClick,viewModel = viewModel)
            }
        }

        // Dismissing clears the flag, so the next refresh that succeeds can show the prompt again.
        HomeTabRefreshPrompt(
            visible = showRefreshSuccess,
            message = "简历已为你更新",
            onDismiss = { showRefreshSuccess = false },
        )

        // The chat dialogs and job-selection sheet are drawn from chatState on top of the page.
        // Each user choice goes straight back to the chat controller.
        RecruiterChatOverlays(
            state = chatState,
            onConfirmDialog = viewModel.chatController::confirmDialog,
            onDismissDialog = viewModel.chatController::dismissDialog,
            onJobSelected = viewModel.chatController::onJobSelected,
            onDismissJobSelection = viewModel.chatController::dismissJobSelection
        )
    }
}
