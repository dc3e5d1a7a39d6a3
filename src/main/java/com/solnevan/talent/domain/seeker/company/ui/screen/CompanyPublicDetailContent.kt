package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor

/**
 * 公司公开详情内容。
 *
 * 页面根据状态驱动导航栏、热招岗位抽屉、公司介绍和分享弹层。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompanyPublicDetailContent(
    onBack: () -> Unit,
    onJobClick: (JobItem) -> Unit,
    model: CompanyPublicDetailViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the view model's state while the screen is below
    // the started state. Each new state recomposes the branch below, the share check and the sheet
    // contents.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // This flag only controls whether the share sheet is visible. It survives recomposition
    // through remember but is not saved across configuration changes.
    var showShare by remember { mutableStateOf(false) }
    // The hot-jobs drawer starts partially expanded, so only its 70 dp peek shows until the user
    // drags it up.
    val hotSheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.PartiallyExpanded,
    )
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(hotSheetState)

    // The top bar is drawn after the column inside this Box, so it sits over the column instead of
    // pushing it down.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(companyPublicBackground()),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // This spacer reserves the top bar height plus the gap, so the scaffold starts below
            // the overlaid bar. Changing either constant moves the sheet and the body together.
            Spacer(modifier = Modifier.height(CompanyTopBarHeight + CompanySheetTopGap))
            // With weight(1f), the scaffold takes all the height left after the spacer. The
            // transparent container lets the page background show through.
            BottomSheetScaffold(
                sheetContent = {
                    CompanyPublicHotJobsSheet(uiState.hotJobs, onJobClick)
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                scaffoldState = bottomSheetScaffoldState,
                sheetPeekHeight = 70.dp,
                sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                containerColor = Color.Transparent,
            ) { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                ) {
                    // Loading wins over error, and error wins over content. When none of the three
                    // holds, the area stays empty.
                    when {
                        uiState.isLoading -> CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                        )

                        // Retry calls load again on the same view model. The opaque page colour
                        // covers the background behind it.
                        uiState.errorMessage != null -> AppPageErrorState(
                            onRetry = model::load,
                            modifier = Modifier.background(AppColor.bgPage),
                        )

                        // The 96 dp bottom padding is larger than the 70 dp sheet peek, so the
                        // last section can scroll past the collapsed drawer.
                        uiState.company != null -> CompanyDetailBody(
                            info = uiState.company!!,
                            bottomPadding = 96.dp,
                        )
                    }
                }
            }
        }

        // The lambda is keyed on uiState so it is rebuilt on each state change. Without the key it
        // would keep checking the company captured at first composition.
        val onShareClick = remember(uiState) {
            {
                // The sheet opens only when the share data converts to a web page. Otherwise a
                // toast is shown and showShare stays false.
                if (uiState.company?.shareData?.toWebPageOrNull() != null) {
                    showShare = true
                } else {
                    AppToast.show("暂无可分享链接")
                }
            }
        }

        CompanyTopBar(
            onBack = onBack,
            onShare = onShareClick,
        )
    }

    // This repeats the click check's conversion. When the result is null, the sheet is not
    // composed at all, so showShare has no visible effect.
    val sharePage = uiState.company?.shareData?.toWebPageOrNull()

    // While a page exists, the sheet stays composed and is shown or hidden through visible.
    // Dismissing resets the flag, so the next tap opens it again.
    sharePage?.let { page ->
        ShareBottomSheet(
            visible = showShare,
            content = page,
            onDismiss = { showShare = false },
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

@Composable
private fun CompanyDetailBody(
    info: CompanyInfo,
    bottomPadding: Dp,
) {
    // Scroll is applied before padding, so the padding belongs to the scrolled content. The bottom
    // padding therefore only appears at the end of scrolling.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 28.dp)
            .padding(bottom = bottomPadding),
    ) {
        Spacer(modifier = Modifier.height(54.dp))
        CompanyHeader(info)
        Spacer(modifier = Modifier.height(26.dp))
        // A null welfare tag list becomes an empty list. Tag names are passed on without
        // filtering.
        CompanyWelfareTags(info.welfareTags?.map { it.tagName }.orEmpty())
        Spacer(modifier = Modifier.height(32.dp))
        CompanyAddressCard(info)
        Spacer(modifier = Modifier.height(28.dp))
        // A null introduction is passed as an empty string.
        CompanyIntro(info.introduction.orEmpty())
        // Environment entries with a null or blank image URL are dropped, so URLs ["a", "", null]
        // yield ["a"]. A null list yields an empty list.
        CompanyAlbum(info.environment?.mapNotNull { it.imgUrl?.takeIf(String::isNotBlank) }.orEmpty())
        CompanyRecruiter(info)
        Spacer(modifier = Modifier.height(30.dp))
    }
}
