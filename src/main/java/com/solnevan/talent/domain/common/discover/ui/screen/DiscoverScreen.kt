/*
 * Renders the discover screen: a header with two listing-type tabs and a manage toggle, a filter
 * bar, a two-page horizontal pager of listings, filter dropdowns and a manage overlay.
 * DiscoverViewModel state drives all of it. The screen collects that state, keeps the pager page
 * and listingType in step (type 1 with page 0, type 2 with page 1), and turns taps into viewmodel
 * calls. Which filter is open, whether the manage menu shows, and where the header ends live in
 * remembered local state, and the filter and menu are reset on tab changes. One-shot viewmodel
 * effects trigger the login callback or a dial intent.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverUiState
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverViewModel
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCallEffect
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppActionProgressDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

/**
 * Entry composable; the five callbacks let the caller handle navigation, and the viewmodel comes
 * from Hilt unless one is passed in.
 */
@Composable
fun DiscoverScreen(
    onItemClick: (TransferItem) -> Unit = {},
    onManageFirst: () -> Unit = {},
    onManageSecond: () -> Unit = {},
    onManageThird: () -> Unit = {},
    onRequireLogin: () -> Unit = {},
    model: DiscoverViewModel = hiltViewModel()
) {
    // Reading state.value during composition subscribes this function, so every new
    // DiscoverUiState recomposes the screen.
    val state = model.state.collectAsState()
    val context = LocalContext.current
    // Each page gets its own list state, hoisted here, so each list keeps its scroll position
    // while the pager moves between pages.
    val transferListState = rememberLazyListState()
    val takeoverListState = rememberLazyListState()
    // Page 0 shows listing type 1, page 1 shows listing type 2.
    val pagerState = rememberPagerState(
        initialPage = if (state.value.listingType == 1) 0 else 1,
        pageCount = { 2 }
    )
    val scope = rememberCoroutineScope()
    // Null means no dropdown is open; at most one filter dropdown is open at a time.
    var activeFilter by remember { mutableStateOf<TransferFilterType?>(null) }
    var showManageMenu by remember { mutableStateOf(false) }
    // Bottom edge of the header in root pixels, reported by DiscoverHeaderSection and used to
    // place the manage overlay below it; 0 until the first layout.
    var headerBottom by remember { mutableStateOf(0f) }

    // Keyed on the model, so the effect flow is collected once for this viewmodel instance and
    // only restarts if a different instance is passed.
    LaunchedEffect(model) {
        model.effects.collect { effect ->
            when (effect) {
                // Login handling is left to the caller; the dial case only opens the dialer with
                // the number filled in and does not place the call.
                TransferCallEffect.RequireLogin -> onRequireLogin()
                is TransferCallEffect.Dial -> context.startActivity(
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:${effect.phoneNumber}"))
                )
            }
        }
    }

    // Reruns whenever the toast message changes; a null message returns without showing anything.
    LaunchedEffect(state.value.callToastMessage) {
        val message = state.value.callToastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        model.clearCallToast()
    }

    // The confirm dialog is shown only while callDialog is non-null; confirm and dismiss are both
    // forwarded to the viewmodel.
    state.value.callDialog?.let { dialog ->
        AppActionConfirmDialog(
            title = null,
            message = dialog.message,
            confirmText = "拨打",
            dismissText = "取消",
            onConfirm = model::confirmCall,
            onDismiss = model::dismissCallDialog,
            iconRes = R.drawable.resume_call_dialog
        )
    }

    // The progress dialog is suppressed while the confirm dialog is up, so the two never appear
    // together.
    AppActionProgressDialog(
        visible = state.value.callDialog == null && state.value.isCalling
    )

    // One half of the two-way sync between tab state and pager. When listingType changes
    // elsewhere, the pager animates to the matching page unless it is already there.
    LaunchedEffect(state.value.listingType) {
        val targetPage = if (state.value.listingType == 1) 0 else 1
        if (pagerState.currentPage != targetPage) {
            pagerState.animateScrollToPage(targetPage)
        }
    }

    // The other half: a swipe to page 1 maps to type 2. If state still says 1, open menus are
    // closed and switchTab(2) is called; once listingType reads 2, the effect above finds the
    // pager already on page 1 and does nothing.
    LaunchedEffect(pagerState.currentPage) {
        val targetType = if (pagerState.currentPage == 0) 1 else 2
        if (state.value.listingType != targetType) {
            activeFilter = null
            showManageMenu = false
            model.switchTab(targetType)
        }
    }

    // The root Box stacks children, so the gradient sits behind the column and the manage overlay
    // draws above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage)
    ) {
        // Decorative 120dp gradient band behind the top of the header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(AppColor.pageGradient)
        )

        Column(modifier = Modifier.fillMaxSize()) {
            // A tab tap resets local menus, jumps to the page without animation and calls
            // switchTab directly instead of waiting for the page-change effect.
            DiscoverHeaderSection(
                listingType = state.value.listingType,
                onBottomChanged = { headerBottom = it },
                onTabClick = { newType ->
                    activeFilter = null
                    showManageMenu = false
                    scope.launch {
                        // scrollToPage suspends, so it runs in the remembered composition scope.
                        pagerState.scrollToPage(if (newType == 1) 0 else 1)
                    }
                    model.switchTab(newType)
                },
                onManageClick = {
                    activeFilter = null
                    showManageMenu = !showManageMenu
                }
            )

            // Half-dp divider between header and filter bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(AppColor.line)
            )

            // Before toggling the dropdown, each filter tap loads its options: the city filter
            // loads regions and the others load the filter dictionary. Tapping the open filter
            // again closes it, and the load still runs.
            TransferFilterBar(
                cityName = state.value.cityName,
                areaName = state.value.areaDictName,
                rentName = state.value.rentDictName,
                priceName = state.value.priceDictName,
                openType = activeFilter,
                onFilterClick = { filter ->
                    showManageMenu = false
                    when (filter) {
                        TransferFilterType.City -> model.loadRegionOptions()
                        else -> model.loadTransferFilterDict()
                    }
                    activeFilter = if (activeFilter == filter) null else filter
                }
            )

            // weight(1f) gives this Box the height left under the header and filter bar; the
            // dropdowns drawn after the pager overlay it.
            Box(modifier = Modifier.weight(1f)) {
                DiscoverPagerSection(
                    state = state.value,
                    pagerState = pagerState,
                    transferListState = transferListState,
                    takeoverListState = takeoverListState,
                    onRefresh = model::refresh,
                    onLoadMore = model::loadMore,
                    onItemClick = onItemClick,
                    onCallClick = { item ->
                        model.callPhone(item.id)
                    }
                )

                DiscoverFilterDropdowns(
                    state = state.value,
                    openType = activeFilter,
                    onDismiss = { activeFilter = null },
                    onProvinceClick = { province ->
                        val hasCities = province.areaLevel != "all" && province.areaId != 0
                        if (hasCities) {
                            // A province with its own cities stays open so a city can be picked
                            // next; the "all" entry or areaId 0 is treated as a final choice.
                            model.selectRegionProvince(province)
                        } else {
                            // Used as the business city directly, then the dropdown closes.
                            model.setBusinessCity(province)
                            activeFilter = null
                        }
                    },
                    onCityClick = { city ->
                        model.setBusinessCity(city)
                        activeFilter = null
                    },
                    onAreaConfirm = { area ->
                        model.setAreaFilter(area)
                        activeFilter = null
                    },
                    onRentConfirm = { rentType ->
                        model.setRentFilter(rentType)
                        activeFilter = null
                    },
                    onPriceConfirm = { priceRange ->
                        model.setPriceFilter(priceRange)
                        activeFilter = null
                    }
                )
            }
        }

        // Drawn last in the root Box so it covers the content; topPaddingPx places the menu below
        // the measured header. Each menu action hides the menu before calling its callback.
        if (showManageMenu) {
            DiscoverManageOverlay(
                topPaddingPx = headerBottom,
                onDismiss = { showManageMenu = false },
                onCreateTransferClick = {
                    showManageMenu = false
                    onManageFirst()
                },
                onCreateTakeoverClick = {
                    showManageMenu = false
                    onManageSecond()
                },
                onManageClick = {
                    showManageMenu = false
                    onManageThird()
                }
            )
        }
    }
}

/**
 * Header with status-bar padding, the two listing-type tabs on the left and the manage text on the
 * right; it reports its bottom edge through onBottomChanged.
 */
@Composable
private fun DiscoverHeaderSection(
    listingType: Int,
    onBottomChanged: (Float) -> Unit,
    onTabClick: (Int) -> Unit,
    onManageClick: () -> Unit
) {
    Column(
        modifier = Modifier.onGloballyPositioned {
            // Bottom = top y in root coordinates + measured height, reported again after every
            // layout so the overlay follows header size changes.
            onBottomChanged(it.positionInRoot().y + it.size.height)
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(70.dp)
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Pairs of listing type and label; list order gives the left-to-right tab order, and
            // the type is what onTabClick passes back.
            listOf(
                1 to "旺铺转让",
                2 to "我要接店"
            ).forEach { (value, label) ->
                val isSelected = listingType == value
                Column(
                    modifier = Modifier
                        .clickable { onTabClick(value) }
                        .padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = label,
                        modifier = Modifier.padding(bottom = 8.dp),
                        fontSize = if (isSelected) AppTypography.size18 else AppTypography.size15,
                        fontWeight = if (isSelected) AppTypography.weightBold else AppTypography.weightRegular,
                        color = if (isSelected) AppColor.textMain else AppColor.textSub
                    )
                    // Underline is 24dp wide under the selected tab and 0dp otherwise; its height
                    // stays 2dp, so both tab states keep the same layout height.
                    Box(
                        modifier = Modifier
                            .width(if (isSelected) 24.dp else 0.dp)
                            .height(2.dp)
                            .background(if (isSelected) AppColor.primary else Color.Transparent)
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Flexible spacer pushes the manage text to the right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "管理",
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .clickable(onClick = onManageClick),
                fontSize = AppTypography.size14,
                color = AppColor.textMain
            )
        }
    }
}

/**
 * Hosts the two list pages in a HorizontalPager that shares pagerState with DiscoverScreen, so
 * swipes and tab taps move the same pager.
 */
@Composable
private fun DiscoverPagerSection(
    state: DiscoverUiState,
    pagerState: PagerState,
    transferListState: LazyListState,
    takeoverListState: LazyListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (TransferItem) -> Unit,
    onCallClick: (TransferItem) -> Unit
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize()
    ) { page ->
        if (page == 0) {
            // Page 0 shows transfer listings; both pages share errorMessage and the same refresh
            // and load-more callbacks.
            TransferListPage(
                page = state.transferPage,
                listState = transferListState,
                errorMessage = state.errorMessage,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                onItemClick = onItemClick
            )
        } else {
            // Only the takeover page gets a call action, which leads to the viewmodel's callPhone
            // flow.
            TakeoverListPage(
                page = state.takeoverPage,
                listState = takeoverListState,
                errorMessage = state.errorMessage,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                onItemClick = onItemClick,
                onCallClick = onCallClick
            )
        }
    }
}
