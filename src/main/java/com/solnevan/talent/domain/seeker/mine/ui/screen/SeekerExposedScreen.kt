/*
 * Shows a paged, refreshable list of recruiters who viewed the seeker's resume, built from the
 * view model's UI state. Refresh and load-more requests go from the shared list component straight
 * to the view model. Each entry is drawn either as a job card with a "viewed you" footer, when a
 * usable representative job exists, or as a recruiter row with avatar, name, subtitle and time.
 * Company navigation is offered only when the entry carries a positive company id.
 */
package com.solnevan.talent.domain.seeker.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerExposedViewModel
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.ui.screen.JobCard
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 看过我的企业列表 */
@Composable
fun SeekerExposedScreen(onBack: () -> Unit,
                        onCompanyClick: (companyId: Int, companyName: String?, companyLogo: String?) -> Unit = { _, _, _ -> },
                        onJobClick: (JobItem) -> Unit = {},
                        viewModel: SeekerExposedViewModel = hiltViewModel()) {
    // State is collected only while the lifecycle is at least STARTED, so updates stop when the
    // screen is in the background.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // The list state is hoisted and saveable, so the scroll position survives recomposition and
    // configuration changes.
    val listState = rememberLazyListState()
    // A single refreshing flag is split by list contents: with zero items it drives the full
    // loading state, and with items it drives the pull-refresh indicator. For example, refreshing
    // with 0 items gives isLoading true and isRefreshing false.
    AppScreenScaffold(title = "看过我的企业", onBack = onBack, containerColor = AppColor.bgPage) { pad ->
        AppRefreshLoadList(items = ui.items, isRefreshing = ui.isRefreshing && ui.items.isNotEmpty(),
            isLoading = ui.isRefreshing && ui.items.isEmpty(), isLoadingMore = ui.isLoadingMore,
            hasMore = ui.hasMore, modifier = Modifier.padding(pad), lazyListState = listState,
            backgroundColor = AppColor.bgPage, contentPadding = PaddingValues(bottom = 12.dp),
            emptyText = "还没有企业看过你的简历\n完善简历提升曝光吧～", errorMessage = ui.errorMessage,
            key = { it.recruiterUserId }, onRefresh = viewModel::refresh, onLoadMore = viewModel::loadMore
        ) { item -> ExposedViewerItem(item, onCompanyClick, onJobClick) }
    }
}

@Composable
private fun ExposedViewerItem(item: ResumeViewerItem,
                              onCompanyClick: (companyId: Int, companyName: String?, companyLogo: String?) -> Unit,
                              onJobClick: (JobItem) -> Unit) {
    // Copying the property into a local lets the null check below smart-cast it to a non-null job.
    val representativeJob = item.representativeJob
    // 有可展示的职位时以职位卡片呈现
    if (representativeJob != null && representativeJob.jobIdResolved > 0) {
        Column(Modifier.fillMaxWidth().background(AppColor.bgPage).padding(top = 8.dp)) {
            // Tapping the card forwards the whole job item, not just its id.
            JobCard(representativeJob, { onJobClick(representativeJob) })
            // In this layout the view time is shown on the right of the footer.
            ViewerActionFooter(item.timeText)
        }
        // The early return keeps the recruiter layout below from also being drawn for the same
        // entry.
        return
    }
    // A company id of zero or less turns off the click, so no company page is opened without a
    // real id.
    val canOpenCompany = item.companyId > 0
    // Keyed on both the callback and the item, the click lambda keeps the same instance across
    // recompositions and is rebuilt only when either input changes.
    val openCompany = remember(onCompanyClick, item) {
        { onCompanyClick(item.companyId, item.companyName, item.companyLogo) }
    }
    Column(Modifier.fillMaxWidth().background(AppColor.bgCard)
        .clickable(enabled = canOpenCompany, onClick = openCompany)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            ViewerAvatar(item.recruiterAvatar)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A blank recruiter name falls back to a generic recruiter label.
                Text(item.recruiterName.ifBlank { "招聘者" }, color = AppColor.contentStrongText,
                    fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Blank parts are dropped before joining. For example, company "A" with a blank
                // title gives "A", and two blank parts give an empty string, which hides the line.
                val sub = listOf(item.companyName, item.recruiterJobTitle)
                    .filter { it.isNotBlank() }.joinToString(" · ")
                if (sub.isNotBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(sub, color = AppColor.textSub, fontSize = AppTypography.size13,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Spacer(Modifier.width(8.dp))
            Text(item.timeText, color = AppColor.placeholder, fontSize = AppTypography.size11)
        }
        // An empty string hides the footer time, because this layout already shows the time in the
        // header row.
        ViewerActionFooter("")
    }
}

@Composable
private fun ViewerAvatar(rawUrl: String?) {
    // A null or blank URL shows the placeholder head icon instead of loading an image. The null
    // content description marks the avatar as decorative.
    if (!rawUrl.isNullOrBlank()) AsyncImage(rawUrl, null, Modifier.size(48.dp).clip(CircleShape),
        contentScale = ContentScale.Crop)
    else Box(Modifier.size(48.dp).clip(CircleShape).background(AppColor.line), contentAlignment = Alignment.Center) {
        AppAssetIcon(resId = R.drawable.legacy_img_head_load_circle, modifier = Modifier.fillMaxSize())
    }
}

@Composable
private fun ViewerActionFooter(timeInline: String) {
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
    Row(Modifier.fillMaxWidth().height(42.dp).background(AppColor.bgCard).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text("查看了你", color = AppColor.textSub, fontSize = AppTypography.size13)
        Spacer(Modifier.weight(1f))
        // The time text is omitted when blank, so callers can suppress it by passing an empty
        // string.
        if (timeInline.isNotBlank()) {
            Text(timeInline, color = AppColor.placeholder, fontSize = AppTypography.size11)
        }
    }
}
