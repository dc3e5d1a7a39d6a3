package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.model.AdPlacementItem
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.PermissionRequestState
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.location.ui.hasLocationPermission
import com.solnevan.talent.domain.common.location.ui.locateCurrentPosition
import com.solnevan.talent.domain.common.region.RegionListParamsBuffer
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobSortType
import com.solnevan.talent.domain.seeker.job.ui.component.SeekerHomeFilterSelector
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel
import com.solnevan.talent.ui.components.AppModuleColumn
import com.solnevan.talent.ui.components.AppMotion
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.HomeTabRefreshPrompt
import com.solnevan.talent.ui.navigation.HomeRegionRouteResult
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppSpacing
import kotlinx.coroutines.launch

/**
 * A blank title falls back to "Banner", so accessibility always gets a label. Fit shows the whole
 * image without cropping, fills the Box, and clips corners to 8dp.
 */
internal val jobListScreenLambda1: @Composable (BoxScope.(AdPlacementItem) -> Unit) =
    {
            item ->
        AsyncImage(
            model = item.displayImage,
            contentDescription = item.title.ifBlank { "Banner" },
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
        )
    }

/*
 * Renders the job seeker's home list. It has a category tab bar, a bar for sort, city and filters,
 * module content, and a paged list that can be refreshed and extended, with a filter sheet and a
 * refresh-success prompt drawn over it. All data comes from the model's uiState. Local remembered
 * state tracks only the page mode, the selected tab, a pending nearby-request id and the
 * refresh-edge flags. Picking the Nearby sort starts a request in the model and asks for location
 * permission. An effect then either locates the device and completes that request, or fails it on
 * denial. A lifecycle stop or leaving composition cancels it.
 */
@Composable
fun JobListScreen(
    onJobClick: (JobItem) -> Unit,
    onSearchClick: () -> Unit,
    onAddIntentClick: () -> Unit,
    result: HomeRegionRouteResult = HomeRegionRouteResult.empty,
    onNearbySelect: (Int) -> Unit = { _ -> },
    onIntentSelect: (Int) -> Unit = { _ -> },
    onRetry: () -> Unit = {},
    onSemanticAction: (SemanticAction) -> Unit = {},
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    model: JobListViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so updates pause while the owner is below STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Switches between the plain list and the filter overlay drawn at the bottom of the Box.
    var pageMode by remember { mutableStateOf(JobListPageMode.List) }
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    val activeSortType = uiState.activeSortType
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Holds the id from beginNearbySelection while a Nearby sort waits on permission; null means
    // nothing is pending.
    var pendingNearbySelection by remember { mutableStateOf<Int?>(null) }
    val locationPermissions = permissionConfigs(
        listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
    )
    val permissionRequest = rememberMultiplePermissionRequest(locationPermissions, false)
    // Keyed on both the permission state and the pending id, so it reruns when a request starts
    // and again when the user answers the dialog. For example, with id 3 pending and the state
    // becoming granted, the id is cleared, the device is located and request 3 is completed.
    LaunchedEffect(permissionRequest.state, pendingNearbySelection) {
        val requestId = pendingNearbySelection ?: return@LaunchedEffect
        if (hasLocationPermission(context)) {
            // Cleared before locating, so the effect's rerun caused by this change exits at the
            // null check instead of locating twice.
            pendingNearbySelection = null
            locateCurrentPosition(context, null) { location ->
                model.completeNearbySelection(
                    version = requestId,
                    longitude = location.longitude,
                    latitude = location.latitude
                )
            }
            // Launched in the composition scope, not this effect's coroutine, because clearing the
            // key above restarts and cancels this effect.
            scope.launch { NearbySelectionTimeout(model, requestId).run() }
            return@LaunchedEffect
        }
        // Any other state leaves the id pending, so a later state change reruns the check.
        if (
            permissionRequest.state == PermissionRequestState.Denied ||
            permissionRequest.state == PermissionRequestState.PermanentlyDenied
        ) {
            pendingNearbySelection = null
            model.failNearbySelection(requestId)
        }
    }
    // Dropping the request on ON_STOP and again in onDispose covers both backgrounding and leaving
    // the screen.
    DisposableEffect(model, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                pendingNearbySelection = null
                model.cancelNearbySelection()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            model.cancelNearbySelection()
        }
    }
    // Called on every composition so the permission UI stays hosted.
    permissionRequest.Render()
    val listState = rememberLazyListState()
    val categoryTabs = uiState.categoryTabs
    // Loading counts as a user refresh only when jobs are already shown. With an empty list the
    // same flag drives isInitialLoading below, so the two never both hold.
    val isUserRefreshing = uiState.isLoading && uiState.jobs.isNotEmpty()
    var wasUserRefreshing by remember { mutableStateOf(false) }
    var showUserRefreshSuccess by remember { mutableStateOf(false) }
    // Detects the true-to-false edge. False to true shows nothing, and true to false shows the
    // success prompt. The first run starts from false, so the prompt never appears on entry.
    LaunchedEffect(isUserRefreshing) {
        if (wasUserRefreshing && !isUserRefreshing) showUserRefreshSuccess = true
        wasUserRefreshing = isUserRefreshing
    }
    // Shows each message once and clears it in the model, so the same text does not fire again;
    // null does nothing.
    LaunchedEffect(uiState.toastMessage) { uiState.toastMessage?.let { AppToast.show(it); model.clearToast() } }
    LaunchedEffect(Unit) { model.checkInterviewLayer() }
    // Reset during composition so the tab bar never receives an out-of-range index. For example,
    // index 4 with 3 tabs becomes 0. An empty tab list leaves the index unchanged.
    if (selectedTabIndex >= categoryTabs.size && categoryTabs.isNotEmpty()) {
        selectedTabIndex = 0
    }
    // Runs once per distinct result. A missing or non-numeric areaId skips the update. Other ids
    // that fail to parse become 0, and missing names or levels become empty strings.
    LaunchedEffect(result) {
        val areaId = result.areaId?.toIntOrNull() ?: return@LaunchedEffect
        model.updateCityFromRegion(
            areaId = areaId,
            areaName = result.areaName.orEmpty(),
            areaLevel = result.areaLevel.orEmpty(),
            provinceId = result.provinceId?.toIntOrNull() ?: 0,
            cityId = result.cityId?.toIntOrNull() ?: 0,
            districtId = result.districtId?.toIntOrNull() ?: 0,
            streetId = result.streetId?.toIntOrNull() ?: 0,
            listParams = RegionListParamsBuffer.decode(result.listParams)
        )
    }
    Box(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        // Under the Nearby sort a fixed label replaces the city name.
        val subtitle = if (activeSortType == JobSortType.Nearby) "周边" else uiState.selectedCityName
        // Read at composition, so onCityClick passes the area id current when the bar was last
        // drawn.
        val selectedAreaId = model.selectedAreaId
        Box(Modifier.fillMaxWidth().height(120.dp).background(AppColor.pageGradient))
        Column(modifier = Modifier.fillMaxSize()) {
            Column {
                JobHomeCategoryBar(
                    tabs = categoryTabs,
                    selectedIndex = selectedTabIndex,
                    onTabClick = { index ->
                        if (index != selectedTabIndex) {
                            selectedTabIndex = index
                            scope.launch { ScrollListToTop(listState).run() }
                            model.updateFilter(categoryTabs[index].jobCategoryId?.takeIf { it > 0 }, activeSortType)
                        }
                    },
                    onAddIntentClick = onAddIntentClick,
                    onSearchClick = onSearchClick
                )
                FilterBar(
                    activeSortType = activeSortType,
                    cityName = subtitle,
                    filterCount = model.filterCount,
                    onSortChange = { sortType ->
                        if (sortType == JobSortType.Nearby && activeSortType != JobSortType.Nearby) {
                            // Storing the id retriggers the permission effect, which completes at
                            // once if permission is already granted.
                            pendingNearbySelection = model.beginNearbySelection()
                            AppToast.show("正在获取位置")
                            permissionRequest.request()
                        } else {
                            pendingNearbySelection = null
                            model.updateFilter(
                                categoryId = categoryTabs.getOrNull(selectedTabIndex)?.jobCategoryId?.takeIf { it > 0 },
                                sortType = sortType
                            )
                        }
                    },
                    onCityClick = {
                        pendingNearbySelection = null
                        model.cancelNearbySelection()
                        onNearbySelect(selectedAreaId)
                    },
                    onFilterClick = { model.loadFilterData(); pageMode = JobListPageMode.Filter }
                )
                AppModuleColumn(
                    modifier = Modifier.background(AppColor.bgPage).padding(vertical = AppSpacing.moduleGap)
                ) {
                    JobListModuleContent(
                        onBackClick = onBackClick,
                        onMoreClick = onMoreClick,
                        model = model,
                        uiState = uiState,
                        onIntentSelect = onIntentSelect,
                        onRetry = onRetry
                    )
                }
            }
            // The list is fed from uiState alone; refresh and load-more go straight to the model.
            AppRefreshLoadList(
                items = uiState.jobs,
                isRefreshing = isUserRefreshing,
                isLoading = uiState.isLoading && uiState.jobs.isEmpty(),
                isLoadingMore = uiState.isLoadingMore,
                hasMore = uiState.hasMore,
                lazyListState = listState,
                backgroundColor = AppColor.bgPage,
                contentPadding = PaddingValues(bottom = AppSpacing.moduleGap),
                verticalArrangement = Arrangement.Top,
                emptyText = "暂无职位",
                errorMessage = uiState.errorMessage,
                headerContent = {
                    JobListHeader(uiState = uiState, model = model, onSemanticAction = onSemanticAction)
                },
                key = { it.id },
                onRefresh = model::refresh,
                onLoadMore = model::loadMore,
                itemContent = { job ->
                    Box(modifier = Modifier.padding(bottom = AppSpacing.moduleGap)) {
                        // The third argument is passed as true for every card in this list.
                        JobCard(item = job, onClick = { onJobClick(job) }, true)
                    }
                }
            )
        }
        // Drawn after the list inside the Box so it sits above it; cancel and close both return to
        // the list.
        AnimatedVisibility(visible = pageMode == JobListPageMode.Filter, enter = AppMotion.bottomEnter(), exit = AppMotion.bottomExit()) {
            SeekerHomeFilterSelector(
                host = model,
                onBack = { pageMode = JobListPageMode.List },
                onConfirm = { pageMode = JobListPageMode.List }
            )
        }
        // Dismissing resets the flag, so the next completed refresh can show the prompt again.
        HomeTabRefreshPrompt(
            visible = showUserRefreshSuccess,
            message = "职位已为你更新",
            onDismiss = { showUserRefreshSuccess = false }
        )
    }
}
