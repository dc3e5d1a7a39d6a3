/*
 * Shows a full-screen poster preview with two pages, a copy poster and a job poster, plus a bottom
 * bar that downloads or shares whichever poster is on screen. The pager is the single source of
 * truth for the current page. Tab clicks animate the pager, and the pager's page is copied back
 * into selectedTab, which picks the poster the bottom actions use. Both posters are fetched in one
 * effect, one after the other: the copy poster first, then the job poster. The copy poster can be
 * cycled page by page, and each step triggers a fresh request for the next page index.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.share.ShareContent
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.repository.PosterData
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobPosterViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.launch

/**
 * 职位海报页：顶部两个标签切换文案海报与职位海报，底部为下载和分享入口。
 */
@Composable
fun JobPosterScreen(
    jobId: Int,
    companyId: Int,
    onBack: () -> Unit,
    viewModel: JobPosterViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // This is null when the composition's context is not an Activity. sharePoster then shows the
    // "not generated" toast instead of sharing.
    val activity = context as? Activity
    val scope = rememberCoroutineScope()

    // Index of the visible poster, where 0 is copy and 1 is job. It is only written by the effect
    // that follows the pager, so the tab highlight lags the swipe until the page settles.
    var selectedTab by remember { mutableStateOf(0) }
    var copyPoster by remember { mutableStateOf<PosterData?>(null) }
    var jobPoster by remember { mutableStateOf<PosterData?>(null) }
    // The 1-based page of the copy poster to request. It wraps back to 1 after copyTotalPages.
    var copyCurrentPage by remember { mutableStateOf(1) }
    // Kept at 1 or more, so the wrap in onNext never compares against 0.
    var copyTotalPages by remember { mutableStateOf(1) }
    var copyLoading by remember { mutableStateOf(true) }
    var jobLoading by remember { mutableStateOf(true) }
    val pagerState = rememberPagerState(pageCount = { 2 })
    // Recomputed on every recomposition, so download and share always act on the poster of the
    // selected tab.
    val currentPoster = if (selectedTab == 0) copyPoster else jobPoster
    val currentImageUrl = currentPoster?.imageUrl

    // Keeps the tab highlight in step with swipes, because tab clicks only move the pager and
    // never set selectedTab directly.
    LaunchedEffect(pagerState.currentPage) {
        selectedTab = pagerState.currentPage
    }

    // Keyed on Unit, so it runs once when the screen enters composition. The job request waits
    // until the copy request returns.
    LaunchedEffect(Unit) {
        copyLoading = true
        // A null result leaves the copy state as it was, so the image stays empty and the counters
        // stay at 1.
        viewModel.loadPoster(renewType = "copy", page = copyCurrentPage)?.let {
            copyPoster = it
            // A totalCount of 0 or less becomes 1, which hides the "next" button.
            copyTotalPages = it.totalCount.coerceAtLeast(1)
            // The page number from the result replaces the local one, so it wins over what was
            // requested.
            copyCurrentPage = it.currentPage
        }
        copyLoading = false
        jobLoading = true
        // Assigned directly, so a null result leaves the job page with no image once loading ends.
        jobPoster = viewModel.loadPoster(renewType = "job")
        jobLoading = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(90.dp)
                .background(Color.White),
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .clickable(onClick = onBack),
                tint = AppColor.textMain,
            )
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(150.dp),
            ) {
                TabRow(selectedTabIndex = selectedTab) {
                    Tab(
                        selected = selectedTab == 0,
                        onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
                        text = { Text("文案海报") },
                    )
                    Tab(
                        selected = selectedTab == 1,
                        onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                        text = { Text("职位海报") },
                    )
                }
            }
        }

        // weight(1f) gives the pager all the height left between the header and the action bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0x80000000)),
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                if (page == 0) {
                    PosterPage(
                        imageUrl = copyPoster?.imageUrl,
                        loading = copyLoading,
                        showNext = copyTotalPages > 1 && !copyLoading,
                        onNext = {
                            if (copyTotalPages > 1 && !copyLoading) {
                                // Worked example with 3 pages: page 1 goes to 2, 2 goes to 3, and
                                // 3 wraps to 1. The page is advanced before the launch so the
                                // request uses the new value.
                                copyCurrentPage = if (copyCurrentPage >= copyTotalPages) 1 else copyCurrentPage + 1
                                scope.launch {
                                    // Setting loading hides the next button and shows the spinner
                                    // over the previous image until the result arrives.
                                    copyLoading = true
                                    viewModel.loadPoster(renewType = "copy", page = copyCurrentPage)?.let {
                                        copyPoster = it
                                        copyTotalPages = it.totalCount.coerceAtLeast(1)
                                        copyCurrentPage = it.currentPage
                                    }
                                    copyLoading = false
                                }
                            }
                        },
                    )
                } else {
                    // The job poster is a single image, so it has no next control.
                    PosterPage(
                        imageUrl = jobPoster?.imageUrl,
                        loading = jobLoading,
                        showNext = false,
                        onNext = {},
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x80000000))
                .navigationBarsPadding()
                .padding(top = 8.dp, bottom = 16.dp),
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color.White,
            ) {
                // Six items, each with 20dp side padding, can be wider than the screen, so the row
                // scrolls sideways.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    PosterActionItem(
                        icon = R.mipmap.ic_share_qq_down,
                        label = "下载海报",
                        onClick = {
                            if (!currentImageUrl.isNullOrBlank()) {
                                scope.launch { savePosterAndNotify(viewModel = viewModel, context = context, url = currentImageUrl) }
                            } else {
                                AppToast.show("海报未生成")
                            }
                        },
                    )
                    // Each share button passes the URL of the selected tab and the nullable
                    // activity. sharePoster checks both before calling ShareManager.
                    PosterActionItem(icon = R.mipmap.ic_share_wx, label = "微信好友", onClick = { sharePoster(currentImageUrl, SharePlatform.WECHAT_FRIEND, activity) })
                    PosterActionItem(icon = R.mipmap.ic_share_wx_c, label = "朋友圈", onClick = { sharePoster(currentImageUrl, SharePlatform.WECHAT_MOMENTS, activity) })
                    PosterActionItem(icon = R.mipmap.ic_share_qq, label = "QQ好友", onClick = { sharePoster(currentImageUrl, SharePlatform.QQ_FRIEND, activity) })
                    PosterActionItem(icon = R.mipmap.ic_share_qq_z, label = "QQ空间", onClick = { sharePoster(currentImageUrl, SharePlatform.QQ_ZONE, activity) })
                    PosterActionItem(icon = R.mipmap.ic_share_sina, label = "微博", onClick = { sharePoster(currentImageUrl, SharePlatform.WEIBO, activity) })
                }
            }
        }
    }
}

/**
 * Stacks its layers in one centred Box: the poster image, then the spinner over it, then the next
 * button at the bottom-end corner. The image stays visible during a reload, so the spinner covers
 * the old poster instead of a blank area.
 */
@Composable
private fun PosterPage(
    imageUrl: String?,
    loading: Boolean,
    showNext: Boolean,
    onNext: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        if (imageUrl != null) {
            // The width is fixed at 310dp and the height comes from the aspect ratio, so 310 /
            // 0.58380413 gives about 531dp.
            AsyncImage(
                model = imageUrl,
                contentDescription = "职位海报",
                modifier = Modifier
                    .width(310.dp)
                    .aspectRatio(0.58380413f),
                contentScale = ContentScale.Fit,
            )
        }
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = Color.White,
                strokeWidth = 4.dp,
            )
        }
        // Placed last so it draws above both the image and the spinner.
        if (showNext) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 24.dp)
                    .background(Color(0xCC000000), RoundedCornerShape(14.dp))
                    .clickable(onClick = onNext)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.White,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("换一张", color = Color.White, fontSize = 12.sp)
            }
        }
    }
}

/**
 * icon is a drawable resource id, passed straight to painterResource. The label doubles as the
 * image's content description.
 */
@Composable
private fun PosterActionItem(icon: Int, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = label,
            modifier = Modifier.size(40.dp),
        )
        Spacer(modifier = Modifier.height(7.dp))
        Text(
            text = label,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
        )
    }
}

/**
 * Shares the poster image through ShareManager on the given platform. A blank URL and a missing
 * activity both end in the same "not generated" toast, and nothing is sent.
 */
private fun sharePoster(
    url: String?,
    platform: SharePlatform,
    activity: Activity?,
) {
    if (url.isNullOrBlank() || activity == null) {
        AppToast.show("海报未生成")
        return
    }
    ShareManager.share(
        activity = activity,
        platform = platform,
        content = ShareContent.Image(imageUrl = url),
    )
}
